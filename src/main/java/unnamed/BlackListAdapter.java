/*
 * Lists blocked users from a list of user ids, showing each one's display name and avatar; getItem
 * gives the id string at a position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		// Returns the user id, not a contact object, so callers cast the item to String.
		return getUserId(position);
	}

	static class ViewHolder {
		TextView nameView;
		MsgRoundAngleImageView avatarView;
	}

	private Context context;
	private ArrayList<String> userIds;

	public BlackListAdapter(Context context,
			ArrayList<String> userIds) {
		this.context = context;
		this.userIds = userIds;
	}

	@Override
	public int getCount() {
		return userIds.size();
	}

	public String getUserId(int position) {
		return userIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.black_list_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.avatarView = (MsgRoundAngleImageView) convertView
					.findViewById(R.id.head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String userId = userIds.get(position);
		// The display name is looked up on every bind through a new ContactInfoManager built on
		// the application instance, so a changed name shows when the row is next drawn.
		String name = new ContactInfoManager(MyApplication
				.getInstance()).getDisplayName(userIds.get(position));
		holder.nameView.setText(name);
		// The avatar view gets both the id and the name found above.
		holder.avatarView.setAvatar(userId, name);
		return convertView;
	}

}
