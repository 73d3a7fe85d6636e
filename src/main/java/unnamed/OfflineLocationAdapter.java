/*
 * Lists address items by name, with one text row per item inflated from loc_offline_page_listitem.
 * setLocations swaps the backing list and notifies observers so the list redraws. getCount logs
 * the current size at debug level each time it is called.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class OfflineLocationAdapter extends BaseAdapter {
	private ArrayList<AddressItem> locations;
	private Context context;

	public OfflineLocationAdapter(Context c, ArrayList<AddressItem> list) {
		this.locations = list;
		this.context = c;
	}

	public void setLocations(ArrayList<AddressItem> locations) {
		this.locations = locations;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		Log.d(OfflineLocationAdapter.class.getName(), "count "+locations.size());
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddressItem location = locations.get(position);
		// A fresh row is inflated on every call and convertView is not reused, so no view holder
		// or tag is involved.
		View view = LayoutInflater.from(context).inflate(R.layout.loc_offline_page_listitem, null);
		TextView item_loc = (TextView)view.findViewById(R.id.loc_offline_page_item_loc);
		item_loc.setText(location.name);
		return view;
	}
}
