/*
 * Supplies the row views for a horizontal strip of face categories, each built from a GifFaceItem.
 * An add entry gets a fixed icon. Type "0" items get a bundled drawable looked up from their name,
 * and type "1" items get an image that RemoteImageLoader fetches into FACE_DIR. selectedIndex is
 * set from outside and decides which row gets the highlight background; setSelectedIndex does not
 * refresh the list by itself. Each row keeps its child views in a FaceViewHolder stored as the
 * view's tag, so recycled rows skip the findViewById calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class FaceListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getItems returns the same list the adapter draws from, and changes to
	 * it show on the next redraw.
	 */
	private ArrayList<GifFaceItem> items;
	private Context context;
	private String defaultText = "";
	ImageLoader4 imageLoader = null;
	/**
	 * Starts at 0, so the first row counts as selected until a caller sets another index.
	 */
	private int selectedIndex; 
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		System.out.println("点击第"+selectedIndex+"分类");
	}
	public ArrayList<GifFaceItem> getItems() {
		return items;
	}
	public FaceListAdapter(Context ctx, ArrayList<GifFaceItem> items){
		super();
		this.context = ctx;
		this.items = items;
		
		imageLoader = ImageLoader4.getInstance(AccountManager.getInstance().getDbName());
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for a null list or an out-of-range position, e.g.
		// position 5 of a 5-item list.
		return items!=null&&position>=0&&position<items.size()?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder;
		// Inflates and caches the child views only for a new row; a recycled row reuses the holder
		// from its tag.
		if(convertView==null){
			holder = new FaceViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_horizontial_listview_item, null);
			
			holder.faceImage = (ImageView) convertView.findViewById(R.id.message_class_face);		
			holder.faceLayout = (LinearLayout) convertView.findViewById(R.id.face_ll);
			holder.line =  convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else{
			holder = (FaceViewHolder) convertView.getTag();
		}
		GifFaceItem item = items.get(position);
		// Only the last row hides its divider, e.g. with 4 items only row 3 has no line. Both
		// states are set because a recycled view may carry the other one.
		if (position == items.size() - 1) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		if(item.isAddItem){
			holder.faceImage.setImageResource(R.drawable.icon_add);
			// Color.alpha(0) evaluates to 0, so the background becomes fully transparent, and an
			// add entry is never highlighted even when it is the selected index.
			holder.faceLayout.setBackgroundColor(android.graphics.Color.alpha(0));
		} else if (selectedIndex == position) {
			holder.faceLayout.setBackgroundColor(android.graphics.Color.parseColor("#d9d9d9"));// 设置选中
			if (item != null) {
				String temp = item.name;
				// Cuts the name at its first dot, e.g. "smile.gif" becomes "smile". The result is
				// used both as the resource name and as the base of the file name.
				if (temp.indexOf(".") != -1) {
					temp = temp.substring(0, temp.indexOf("."));
				}
				if (item.type != null && item.type.equals("0")) {// 表示系统自带缩略图
					try {
						int resourceId = ResourceIdLoader.getResourceIdOrDefault(temp);
						holder.faceImage.setImageResource(resourceId);
					} catch (Exception e) {
						// If the resource lookup fails, the selected row falls back to decoding
						// FACE_DIR + name + "." + suffix, using the untrimmed name.
						e.printStackTrace();
						String textPath = ApiConstants.FACE_DIR
								+ item.name.concat(".").concat(item.suffix);
						Bitmap bm = AvatarCache.decodeFile(textPath);
						holder.faceImage.setImageBitmap(bm);// C++/云端的缩略图

					}
				} else if (item.type != null && item.type.equals("1")) {// 表示C++/云端的缩略图
					// The file name is the trimmed name + "." + suffix, e.g. "smile" and "gif"
					// give "smile.gif". It is cached locally under FACE_DIR and fetched from
					// urlPrefix + file name.
					String filename = temp.concat(".").concat(item.suffix);
					String local = ApiConstants.FACE_DIR
							.concat(filename);
					String url = item.urlPrefix.concat(filename);
					RemoteImageLoader
							.getInstance().load(url, local, holder.faceImage, false,
									filename);
				}

			} else {
				String temp = item.name;
				if (temp.indexOf(".") != -1) {
					temp = temp.substring(0, temp.indexOf("."));
				}
				String filename = temp.concat(".").concat(item.suffix);
				String local = ApiConstants.FACE_DIR
						.concat(filename);
				String url = item.urlPrefix.concat(filename);
				RemoteImageLoader.getInstance().load(url, local, holder.faceImage,
								false, filename);
			}
			
		}else{
			holder.faceLayout.setBackgroundColor(android.graphics.Color.alpha(0));
			String temp = item.name;
			if (temp.indexOf(".") != -1) {
				temp = temp.substring(0, temp.indexOf("."));
			}
			if (item.type != null && item.type.equals("0")) {// 表示系统自带缩略图
				try {
					int resourceId = ResourceIdLoader.getResourceIdOrDefault(temp);
					holder.faceImage.setImageResource(resourceId);
				} catch (Exception e) {
					// Unlike the selected branch, a failed lookup here shows the add icon instead
					// of reading a file from FACE_DIR.
					e.printStackTrace();
					holder.faceImage.setImageResource(R.drawable.icon_add);
				}
			}else if (item.type != null && item.type.equals("1")) {// 表示C++/云端的缩略图
				String filename = temp.concat(".").concat(item.suffix);
				String local = ApiConstants.FACE_DIR
						.concat(filename);
				String url = item.urlPrefix.concat(filename);
				RemoteImageLoader.getInstance().load(url, local, holder.faceImage,
								false, filename);						
			}
		}
		
		return convertView;
	}
	class FaceViewHolder{
		public ImageView faceImage;
		public LinearLayout faceLayout;
		public View line;
	}

}
