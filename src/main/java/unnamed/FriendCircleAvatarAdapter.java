/*
 * Grid adapter that shows a thumbnail for each PhotoInfo in its list. getView reuses cell views
 * through a tag holder. It builds a remote URL and a local cache path from the photo's thumbUrl
 * and passes both to AsyncImageLoader, together with an AvatarLoadCallback that sets the image and
 * saves it to that path.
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

public class FriendCircleAvatarAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<PhotoInfo> items;

	public FriendCircleAvatarAdapter(Context context,
			ArrayList<PhotoInfo> listitem) {
		this.context = context;
		this.items = listitem;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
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
		AvatarViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friendcircle_item_gridview_item, null);
			holder = new AvatarViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.friendcircle_item_gridview_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (AvatarViewHolder) convertView.getTag();
		}

		PhotoInfo photoInfo = items.get(position);
		// A blank thumbUrl gives an empty URL and an empty path instead of the prefix alone. A
		// thumbUrl of "a.jpg" gives THUMB_URL_PREFIX followed by "a.jpg", and the same name under
		// cacheDir.
		String picUrl = BlankChecker.isBlank(photoInfo.thumbUrl) ? "" : AppConstants.THUMB_URL_PREFIX + photoInfo.thumbUrl;
		String localPath = BlankChecker.isBlank(photoInfo.thumbUrl) ? "" : FriendCircleConstants.cacheDir + photoInfo.thumbUrl;
        AsyncImageLoader.getInstance().loadDrawable(picUrl, new AvatarLoadCallback(this, holder, localPath), AsyncImageLoader.KIND_AVATAR);

		return convertView;
	}

	static class AvatarViewHolder {
		ImageView image;
	}

}
