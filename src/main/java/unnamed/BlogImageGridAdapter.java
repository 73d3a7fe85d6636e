/*
 * Feeds a grid of image cells for a new post. The constructor copies the given paths and appends
 * the "add" marker. getView then draws each cell from that list and reuses inflated cells through
 * a ViewHolder kept as the view tag. The marker cell shows an add icon with its close button
 * hidden, and every other cell shows the default drawable with its close button visible.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

/**
 * 图片列表
 */
public class BlogImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The marker is kept as the last entry and is recognised in getView by string equality. With
     * three paths, getCount returns 4 and position 3 is the add cell.
     */
    private final String addMarker = "add";
    private Mode mode = Mode.NORMAL;
    private ArrayList<String> items = new ArrayList<String>();

    public BlogImageGridAdapter(Context context, ArrayList<String> items) {
        inflater = LayoutInflater.from(context);

        // The caller's paths are copied into this adapter's own list, so later changes to the
        // caller's list are not seen here.
        this.items.clear();
        this.items.addAll(items);
        this.items.add(addMarker);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell already carries its holder in the tag, so findViewById runs only when a
        // new cell is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.app_blog_new_post_image_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.closeButton = (ImageView) convertView.findViewById(R.id.close);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgPath = items.get(position);

        if (imgPath.equals(addMarker)) {

        }

        if (imgPath.equals(addMarker)) {
            holder.imageView.setImageResource(R.drawable.icon_add);
            holder.closeButton.setVisibility(View.GONE);
        } else {
            // The path itself is only compared with the marker; each image cell gets the same
            // default drawable.
            holder.imageView.setImageResource(R.drawable.default_image);
            holder.closeButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView imageView;
        public ImageView closeButton;
    }

    public static enum Mode {NORMAL, EDIT;}

}
