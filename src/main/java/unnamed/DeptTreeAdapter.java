/*
 * Shows each department name in a row, indented by its level. getCount and getView read only the
 * depts field, so setDepts changes what is shown once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class DeptTreeAdapter extends ArrayAdapter {

	Context context;
	private LayoutInflater inflater;

	ArrayList<RegDepartment> depts = new ArrayList<RegDepartment>();

	public DeptTreeAdapter(Context context, int resid,
			ArrayList<RegDepartment> depts) {
		super(context, resid, depts);
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.depts = depts;
	}

	public void setDepts(ArrayList<RegDepartment> depts) {
		this.depts = depts;
	}

	@Override
	public int getCount() {
		return this.depts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the department; callers look the department up by
		// index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup root) {
		RegDepartment dp = this.depts.get(pos);
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.enter_dept_tree_item,
					null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Left padding is level × 25 + 15 pixels, so level 0 gets 15 and level 2 gets 65. Right
		// padding is forced to 0.
		int depth = dp.level;
		
		// Indent by tree depth
		holder.label.setPadding(depth * 25 + 15, holder.label.getPaddingTop(),
				0, holder.label.getPaddingBottom());

		holder.label.setText(dp.name);

		return convertView;
	}

	class ViewHolder {
		TextView label;
	}

}
