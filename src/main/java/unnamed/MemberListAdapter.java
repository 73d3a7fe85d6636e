/*
 * Adapter that lists mobile numbers, one row each, showing a resolved display name, the number and
 * a head image keyed by the number. Rows are inflated once and reused through a ViewHolder kept in
 * the view's tag.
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

	public class MemberListAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private DisplayNameResolver nameResolver;
		/**
		 * May be null, which getCount and getItem treat as an empty list.
		 */
		private ArrayList<String> items;
				
		public MemberListAdapter(Context context, ArrayList<String> items){
			inflater = LayoutInflater.from(context);
			nameResolver = new DisplayNameResolver(context);
			this.items = items;
		}

		@Override
		public int getCount() {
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
			ViewHolder holder;
			
			// A null convertView means no recycled row exists, so the layout is inflated and its
			// children cached in a new holder. Otherwise the holder is read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.app_im_uninstalled_client_mem_listitem, null);
				holder.nameText = (TextView)convertView.findViewById(R.id.im_uninstalled_client_mem_listitem_name);
				holder.mobileText = (TextView)convertView.findViewById(R.id.im_uninstalled_client_mem_listitem_mobile);
				holder.headImage = (HeadImageView)convertView.findViewById(R.id.im_uninstalled_client_mem_listitem_head);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// All three fields are rewritten on every call, because a recycled row still shows the
			// data of its previous position.
			String mobile = items.get(position);
			String name = nameResolver.getDisplayName(mobile);
			
			holder.headImage.setMobile(mobile);			
			holder.nameText.setText(name);
			holder.mobileText.setText(mobile);

			return convertView;
		}

		static class ViewHolder {
			public TextView nameText;
			public TextView mobileText;
			public HeadImageView headImage;
		}
	};
