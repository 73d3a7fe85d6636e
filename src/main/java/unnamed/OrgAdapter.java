package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

/**
 * One level of the customer department tree (OrgActivity): Customer rows show the customer's
 * name and number, SelectedDept rows a sub-department (its name is in deptCode, see
 * OrgActivity.parseResponse). When the user may manage the level, customer rows carry an edit
 * button that opens CustomerEditActivity with this level's enterprise and department.
 */
public class OrgAdapter extends BaseAdapter {

	public Context activity;
	ArrayList items;
	public String enterCode;
	public String deptId;
	public String deptName;
	/** Set once the server grants manage authority ("M") on this level. */
	public boolean editable = false;

	public OrgAdapter(Context activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.enter_edit_item, null);
			holder = new ViewHolder();
			holder.departmentLayout = (RelativeLayout) convertView.findViewById(R.id.departmentLayout);
			holder.employeeLayout = (RelativeLayout) convertView.findViewById(R.id.employeeLayout);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.mobileView = (TextView) convertView.findViewById(R.id.mobile);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.icon_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = items.get(position);
		if (item instanceof Customer) {
			Customer customer = (Customer) item;
			holder.departmentLayout.setVisibility(View.GONE);
			holder.employeeLayout.setVisibility(View.VISIBLE);
			holder.nameView.setText(customer.name);
			holder.mobileView.setText(customer.mobile);
			if (editable) {
				holder.editIcon.setVisibility(View.VISIBLE);
				holder.editIcon.setOnClickListener(new CustomerEditClickListener(this, customer));
			} else {
				holder.editIcon.setVisibility(View.GONE);
				holder.editIcon.setOnClickListener(null);
			}
		} else if (item instanceof SelectedDept) {
			holder.departmentLayout.setVisibility(View.VISIBLE);
			holder.employeeLayout.setVisibility(View.GONE);
			holder.textView.setText(((SelectedDept) item).deptCode);
		}
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout departmentLayout;
		RelativeLayout employeeLayout;
		TextView textView;
		TextView nameView;
		TextView mobileView;
		ImageView editIcon;
	}
}
