/*
 * Grid adapter for album items: it inflates cell views once and recycles them through a ViewHolder
 * stored as the view tag. Each media item gets its thumbnail from the supplied image loader, and
 * the entry flagged isAddItem shows a fixed add-video drawable instead. One MediaPlayer is created
 * per adapter and shared by every cell. playVideo resets it and prepares a looping source on a
 * given Surface, and the click listener attached to each thumbnail starts that shared player and
 * hides the thumbnail.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvoria.album.view.AlbumGridView;
import com.ralreno.oncon.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class AlbumGridAdapter extends BaseAdapter {

    /**
     * Always set to 0 by the constructor.
     */
    private final int mode;

    private Context context;

    List<AlbumItem> items;

    /**
     * Starts empty for each adapter; as a HashSet it holds each path at most once.
     */
    Set<String> selectedPaths = new HashSet<String>();

    private AlbumImageLoader loader;

    private DisplayOptions imageLoader;

    AlbumGridView.OnMarkClickListener itemListener = null;

    /**
     * Single player shared by all cells, created in the constructor with a completion listener
     * attached.
     */
    MediaPlayer player;

    Handler handler = new SurfaceMessageHandler(this);

    public AlbumGridAdapter(Context context1, List<AlbumItem> items, AlbumImageLoader loader,
                            DisplayOptions imageLoader) {

        mode = 0;
        this.context = context1;
        this.items = items;
        this.loader = loader;
        this.imageLoader = imageLoader;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaCompletionListener(this));

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AlbumItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids do not distinguish items.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its four child views are cached in a holder set as the tag; recycled views get the
        // holder back from the tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_camera_album, null);
            holder = new ViewHolder();
            holder.preview = (TextureView) convertView.findViewById(R.id.preview_video);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgcamera);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.videoicon);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AlbumItem item = getItemAt(position);
        // A null item leaves a recycled cell showing whatever it displayed last.
        if (item != null) {
            // Every visibility is set again for media entries because a recycled cell may have had
            // its thumbnail hidden by an earlier preview click.
            if (!item.isAddItem) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.preview.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.selectedMark.setTag(item.path);
                loader.displayImage(item.path, holder.thumbnail, imageLoader);
                // A new listener is created on each bind so it refers to the holder of the cell as
                // it is now bound.
                holder.thumbnail.setOnClickListener(new PreviewClickListener(this, holder));
            } else {
                // The add entry hides the video icon and draws a fixed resource instead of loading
                // an image through the loader.
                holder.videoIcon.setVisibility(View.GONE);
                holder.preview.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.thumbnail.setImageResource(R.drawable.add_video);
            }
        }
        return convertView;
    }


    @SuppressLint("NewApi")
    final void playVideo(final Surface surface, final String path) {
        try {
            // reset returns the shared player to idle so a new data source can be set even if
            // another clip was already loaded.
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setSurface(surface);
            player.setLooping(true);
            // prepare runs on the calling thread, and seekTo(0) leaves the clip at its start
            // without playing; playback begins only when a preview click calls start.
            player.prepare();
            player.seekTo(0);
        } catch (Exception e) {
        }
    }

    /**
     * Plain pair of a surface and the path of the clip to play on it.
     */
    class PlaybackSurface {
        public Surface surface;
        public String path;
    }


    /**
     * Cached child views of one grid cell, stored as that cell's view tag.
     */
    static class ViewHolder {
        TextureView preview;
        ImageView thumbnail;
        ImageView videoIcon;
        ImageView selectedMark;
    }
}
