/*
 * Toggles complaint reasons as list rows are selected. The activity's selected-reason collection
 * and the row's CheckItem flag are flipped together. The list adapter is then told to redraw, so
 * the check marks match the collection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.activity.connections.ComplainActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class ComplainReasonSelectListener implements AdapterView.OnItemSelectedListener {
	private final ComplainActivity activity;
	private final ArrayList items;
	private final LinkedList selections;
	private final ListView listView;

	public ComplainReasonSelectListener(ComplainActivity activity, ArrayList items, LinkedList selections, ListView listView) {
		this.activity = activity;
		this.items = items;
		this.selections = selections;
		this.listView = listView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Reasons are kept as one-based numbers, so the test, add and remove all use position
		// plus one.
		if (ComplainActivity.getSelectedReasons(activity).contains(Integer.valueOf(position + 1))) {
			((CheckItem) selections.get(position)).checked = false;
			// Passing an Integer object matters here: a plain int given to a List's remove would
			// be read as an index, not as the reason value.
			ComplainActivity.getSelectedReasons(activity).remove(Integer.valueOf(position + 1));
		} else {
			((CheckItem) selections.get(position)).checked = true;
			ComplainActivity.getSelectedReasons(activity).add(position + 1);
		}
		((CheckListAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * When no row is selected, nothing changes and the current choices stay as they are.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
