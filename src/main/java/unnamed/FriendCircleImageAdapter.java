/*
 * Grid adapter for a list of ImageItem that reuses cell views through a tag holder. Each imagePath
 * is either one of two marker strings, which show built-in drawables for an example picture or an
 * add button, or a file path that is decoded into a sampled bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class FriendCircleImageAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<ImageItem> items;
	/*
	 * 添加按钮
	 */
	public String plusMarker = "plus";
	/*
	 * 示例图
	 */
	public String exampleMarker = "example";

	public FriendCircleImageAdapter(Context context,
			ArrayList<ImageItem> listitem) {
		this.context = context;
		this.items = listitem;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friendcircle_txtimg_gridview_item, null);
			holder = new ImageViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.friendcircle_item_gridview_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		// The markers are checked before imagePath is treated as a file, so a path equal to a
		// marker string always shows its drawable and is never read from disk.
		if (items.get(position).imagePath != null
				&& items.get(position).imagePath.equals(exampleMarker)) {
			// decodeResource creates a new bitmap each time this cell is bound.
			holder.image.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.m_school_example));
		} else if (items.get(position).imagePath != null
				&& items.get(position).imagePath.equals(plusMarker)) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon_add));
		} else {
			// If decoding fails, the error is printed and the cell keeps whatever bitmap the
			// reused view already held. A null path also leaves the cell unchanged.
			try {
				if(items.get(position).imagePath != null){
					holder.image.setImageBitmap(BitmapSampler.decodeSampled(items.get(
							position).imagePath));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	static class ImageViewHolder {
		ImageView image;
	}

}
