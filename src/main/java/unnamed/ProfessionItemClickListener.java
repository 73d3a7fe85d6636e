/*
 * Item click handler for a profession picker that goes one level deeper on each tap and appends
 * the chosen id and name each time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.ProfessionInfoActivity;
import com.ralreno.oncon.data.ProfessionData;

import java.util.ArrayList;

public class ProfessionItemClickListener implements AdapterView.OnItemClickListener {
	public ProfessionItemClickListener(ProfessionInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProfessionData item = (ProfessionData) ProfessionInfoActivity.getProfessionList(activity).getAdapter().getItem(position);
		// When showAltName is set, the tap ends the picker: it uses the item's direction fields
		// and returns all collected ids and names with result code 10003.
		if (ProfessionInfoActivity.getAdapter(activity).showAltName) {
			activity.appendProfessionId(item.directionID);
			activity.appendProfessionName(item.directionName);
			Intent intent = new Intent();
			intent.putExtra("ID", ProfessionInfoActivity.getProfessionIds(activity));
			intent.putExtra("Info", ProfessionInfoActivity.getProfessionNames(activity));
			activity.setResult(10003, intent);
			activity.finish();
		} else {
			// Otherwise the items under the chosen profession id are queried and shown in place of
			// the current list, so the next tap works one level deeper.
			activity.appendProfessionId(item.professionID);
			activity.appendProfessionName(item.professionName);
			ArrayList<ProfessionData> list = ProfessionInfoActivity.queryProfessions(activity, item.professionID);
			ProfessionInfoActivity.getAdapter(activity).setItems(list, true);
		}
	}

	final ProfessionInfoActivity activity;
}
