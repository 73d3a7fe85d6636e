/*
 * Shows member avatars keyed by mobile number. loadItems copies at most the first nine numbers and
 * appends the "more" marker when the source list is longer. getView shows each number's avatar and
 * its display name from ContactInfoManager, or a more icon with a blank name for the marker.
 * setItems reloads the list and then notifies the view so it redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * 指定成员头像列表，最多显示9个，超出时显示"更多"
 */
public class HeadAvatarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> items = new ArrayList<String>();
	private final String moreMarker = "more";
	/**
	 * Turns a mobile number into the name shown under each avatar.
	 */
	private ContactInfoManager nameResolver;

	public HeadAvatarAdapter(Context context, ArrayList<String> items) {
		inflater = LayoutInflater.from(context);
		nameResolver = new ContactInfoManager(context);
		loadItems(items);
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.app_blog_set_right_item, null);
			holder.headImage = (HeadImageView) convertView.findViewById(R.id.head);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String item = items.get(position);

		if (item.equals(moreMarker)) {
			holder.headImage.setImageResource(R.drawable.ic_blog_more);
			// The blank text clears any name left in a recycled cell that last showed a member.
			holder.nameView.setText("");
		} else {
			holder.headImage.setMobile(item);
			holder.nameView.setText(nameResolver.getDisplayName(item));
		}

		return convertView;
	}

	public void setItems(ArrayList<String> list) {
		loadItems(list);
		notifyDataSetChanged();
	}

	private void loadItems(ArrayList<String> list) {
		// Clearing first makes a reload replace the previous rows instead of adding to them.
		if (items.size() > 0) {
			items.clear();
		}
		// With 12 numbers, the first 9 are copied and the marker is added, giving 10 rows. With
		// exactly 9 numbers there are 9 rows and no marker.
		for (int i = 0; i < 9 && i < list.size(); i++) {
			items.add(list.get(i));
		}

	   if (list.size() > 9) {
			items.add(moreMarker);
		}
	}

	static class ViewHolder {
		public HeadImageView headImage;
		public TextView nameView;
	}

}
