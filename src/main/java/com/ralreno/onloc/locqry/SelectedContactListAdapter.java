/*
 * ListView adapter over a snapshot of the numbers in ContactChooserData, taken when the adapter is
 * created, so later changes to the singleton do not appear here. Each row shows the member's name
 * and short name, or the bare number, with a delete button that removes that row.
 */
package com.ralreno.onloc.locqry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.locqry.data.MemberData;

import java.util.ArrayList;

public class SelectedContactListAdapter extends BaseAdapter {

	public ArrayList<String> datas = new ArrayList<String>();

	public Context context = null;

	public SelectedContactListAdapter(Context context) {
		// Copied rather than shared, so removing rows edits only this list.
		datas.addAll(ContactChooserData.getInstance().getMemberNumber());
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder h;
		View view;
		// Inflates and caches the three views only for a fresh row; a reused row takes its holder
		// from the tag.
		if (convertView == null) {
			h = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.w_locqry_selected_contactlist_item, null);
			h.name = (TextView) view.findViewById(R.id.member_name);
			h.head = (TextView) view.findViewById(R.id.member_head);
			h.delete = (ImageView) view.findViewById(R.id.delete);
			view.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
			view = convertView;
		}

		final String mobile = datas.get(position);
		final MemberData member = LocQryActivity.org.getMemberFromAllMembers(mobile);
		if (member !=null) {
			h.name.setText(member.name);
			h.head.setText(MemberData.getShowName(member.name));
			// Listeners are reset on every bind, so a reused row never deletes the number it
			// showed before.
			h.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For a known member, the selection flag is cleared and ContactChooserData is
					// told after the row is gone. An unknown number is only removed from this
					// list.
					member.select(false);
					// remove(Object) drops the first equal string, so each click removes only one
					// of any duplicate numbers.
					datas.remove(mobile);
					notifyDataSetChanged();
					ContactChooserData.getInstance().afterSelectedMembersChange(member);
				}
			});
		} else {
			h.name.setText(mobile);
			h.head.setText("");
			h.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					datas.remove(mobile);
					notifyDataSetChanged();
				}
			});
		}


		return view;
	}

	public static class Holder {
		public TextView name;
		public TextView head;
		public ImageView delete;
	}

}
