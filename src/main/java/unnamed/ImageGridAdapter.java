/*
 * Grid adapter for the image picker. It builds one cell per ImageItem, recycles cells through a
 * ViewHolder stored as the view tag, and draws either a camera tile or a thumbnail with a check
 * mark. Selection comes from the shared ImageSelectionHolder.selectedImages map, which getView
 * copies into each item's isSelected flag. ImageCheckListener, attached to each cell, changes that
 * map and reports through selectCallback. The list is stored as passed, so a caller that changes
 * it must call notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    List<ImageItem> images;
    /**
     * Upper bound on ImageSelectionHolder.selectedImages, enforced in ImageCheckListener.
     */
    int maxCount;
    private Context context;
    /**
     * Stays null until setSelectCallback is called; ImageCheckListener checks for null before each
     * report.
     */
    Fc_PicPreviewOrSelectActivity.SelectListener selectCallback = null;
    public ImageGridAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.images = images;
        this.maxCount = maxCount;
    }

    public void setSelectCallback(Fc_PicPreviewOrSelectActivity.SelectListener callback) {
        selectCallback = callback;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of throwing.
        int count = 0;
        if (images != null)
            count = images.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so code that needs an item reads it from the list, not through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageItem item = images.get(position);
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view; otherwise the holder saved
        // in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fc_item_image_grid, null);
            holder.imageView = convertView.findViewById(R.id.image);
            holder.selectedView = convertView.findViewById(R.id.isselected);
            holder.cameraView = convertView.findViewById(R.id.view_camera);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Camera tile: the image is cleared with resource 0 and the check mark is hidden, so the
        // tile cannot be selected.
        if (item.isCamera) {
            holder.imageView.setImageResource(0);
            holder.selectedView.setVisibility(View.GONE);
            holder.cameraView.setVisibility(View.VISIBLE);
        } else {
            holder.cameraView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.VISIBLE);

            // The default image is set before loading, so a recycled cell does not show its
            // previous thumbnail in the meantime.
            holder.imageView.setImageResource(R.drawable.fc_select_defalt);
            String path = "";
            if (!StringUtils2.isEmpty(item.imagePath)) {
                path = item.imagePath;
            }
            ImageLoader4.loadImage(context, "", path, R.drawable.fc_select_defalt, holder.imageView);

            // The shared map decides the state: the flag is rewritten on every bind, so selections
            // made elsewhere appear once the grid redraws.
            if (ImageSelectionHolder.selectedImages.containsKey(StringUtils2.nullToEmpty(item.imagePath))) {
                holder.selectedView.setImageResource(R.drawable.fc_select_image);
                item.isSelected = true;
            } else {
                holder.selectedView.setImageResource(R.drawable.fc_no_select_image);
                item.isSelected = false;
            }
            // A new listener is created on each bind and captures the current position and holder,
            // so a recycled cell acts on the item it now shows.
            holder.selectedView.setOnClickListener(new ImageCheckListener(this, position, holder));
        }
        return convertView;
    }
    /**
     * selectedView is package-visible because ImageCheckListener changes its icon.
     */
    class ViewHolder {
        private ImageView imageView;
        ImageView selectedView;
        private LinearLayout cameraView;
    }
}
