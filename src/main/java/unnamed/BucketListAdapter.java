/*
 * Fills each row of the bucket picker with a bucket's name, its image count and a thumbnail loaded
 * through ImageLoader4. Row views are recycled through a BucketViewHolder stored as the view tag,
 * so every holder field is set again on each bind. setBuckets replaces the list without notifying
 * the list view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.List;

public class BucketListAdapter extends BaseAdapter {

    Context context;
    List<ImageBucket> buckets;

    public BucketListAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    /**
     * The caller must call notifyDataSetChanged afterwards for the list to redraw, as
     * BucketPopupWindow.setData does.
     */
    public void setBuckets(List<ImageBucket> buckets) {
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets != null ? buckets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every row, so AdapterView.getItemAtPosition yields null and click
        // listeners must index the bucket list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new BucketViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fc_popupwindow_image_list, null);
            viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.image_bucket);

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.image_list_name);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.image_list_num);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BucketViewHolder) convertView.getTag();
        }

        // Row 0 hides its count and thumbnails its first picture, past the camera tile when that
        // leads the list.
        ImageBucket bucket = this.buckets.get(position);
        // Rows other than 0 read imageList.size() for the count, so they need a non-null
        // imageList.
        if (0 != position) {
            String countstr = String.format(context.getString(R.string.fc_piece), bucket.imageList.size());
            viewHolder.countView.setText("" + countstr);
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(bucket.bucketName);// 目录名字

        viewHolder.checkView.setVisibility(View.GONE);

        if (null != bucket.imageList && bucket.imageList.size() > 0) {
            String imagePath = "";
            if (position != 0) {
                imagePath = bucket.imageList.get(0).imagePath;
            } else {
                // If item 0 is the camera tile and a second image exists, index 1 is used. A list
                // that holds only the camera tile falls back to index 0.
                imagePath = bucket.imageList.get(bucket.imageList.get(0).isCamera && bucket.imageList.size() > 1 ? 1 : 0).imagePath;
            }

            // The placeholder is set first so that a recycled row does not keep showing the
            // previous bucket's thumbnail while the new one loads.
            viewHolder.thumbView.setImageResource(R.drawable.fc_select_defalt);
            if (StringUtils.isEmpty(imagePath)) {
                imagePath = "";
            }
            ImageLoader4.loadImage(context, "", imagePath, 
                    R.drawable.fc_select_defalt, viewHolder.thumbView);
        } else {
            // Empty buckets clear the thumbnail instead of keeping a recycled one.
            viewHolder.thumbView.setImageBitmap(null);
        }
        return convertView;
    }

    class BucketViewHolder {
        private ImageView thumbView;// 图片
        private TextView nameView;// 目录名字
        private TextView countView;// 文件数量
        private ImageView checkView;// 是否选中
    }

}
