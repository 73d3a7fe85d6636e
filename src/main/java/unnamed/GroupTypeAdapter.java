/*
 * Lists group types for an AdapterView, with each row showing a type's icon resource, name and
 * description. Rows use the view-holder pattern. A new row is inflated and its three child views
 * are cached in its tag. Recycled rows reuse that holder, so only their content is bound again.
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

import java.util.ArrayList;

public class GroupTypeAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<GroupType> types = new ArrayList<>();

	public GroupTypeAdapter(Context ctx, ArrayList<GroupType> groupTypes){
		super();			
		this.context = ctx;
		// The caller's list replaces the empty default list and is held by reference rather than
		// copied.
		this.types = groupTypes;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply row positions, so they do not stay the same for an item when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupTypeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_type_list_item, null);
			holder = new GroupTypeViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.GTL_headIV);
			holder.title = (TextView) convertView.findViewById(R.id.GTL_titleTV);
			holder.desc =(TextView) convertView.findViewById(R.id.GTL_descTV);
			convertView.setTag(holder);
		} else {
			holder = (GroupTypeViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(types.get(position).iconResId);
		holder.title.setText(types.get(position).name);
		holder.desc.setText(types.get(position).desc);
		return convertView;
	}

	static class GroupTypeViewHolder{
		ImageView icon;
		TextView title,desc;		
	}

}
