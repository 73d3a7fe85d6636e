/*
 * Dialog listing departments as an indented tree. Taps go to the listener given to the
 * constructor, which receives the row position within the list passed in.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class DeptChooseDialog extends Dialog {

	Context context;
	View contentView;
	ListView listView;
	DeptTreeAdapter adapter;
	ArrayList<RegDepartment> depts;

	public DeptChooseDialog(Context context, ArrayList<RegDepartment> list,
			AdapterView.OnItemClickListener listener) {
		super(context);
		this.context = context;
		this.depts = list;

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.enter_single, null);
		listView = (ListView) contentView.findViewById(R.id.depttreeList);
		adapter = new DeptTreeAdapter(this.context,
				R.layout.enter_edit_item, list);

		listView.setAdapter(adapter);
		
		setContentView(contentView);
		
		listView.setOnItemClickListener(listener);

		setTitle(R.string.enter_choosedialog_title);
	}

	/**
	 * Swaps the adapter's list and redraws; the depts field keeps the list given to the
	 * constructor.
	 */
	public void setDepts(ArrayList<RegDepartment> depts) {
		if (this.adapter != null) {
			this.adapter.setDepts(depts);
			this.adapter.notifyDataSetChanged();
		}
	}

}
