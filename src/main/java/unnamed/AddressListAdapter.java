/*
 * Binds a caller-owned list of AddressInfo entries to list rows. Each row shows the name with a
 * district-or-city suffix, and the region above the street address. setAddresses swaps the list
 * reference and notifies the list view, which then calls getCount and getView against the new
 * list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, and must be non-null because getCount calls size on it
     * directly.
     */
    private ArrayList<AddressInfo> addresses;

    public AddressListAdapter(Context context, ArrayList<AddressInfo> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setAddresses(ArrayList<AddressInfo> addresses) {
        this.addresses = addresses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddressViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated once and
        // its two TextViews are cached in the tag; a reused row gets its holder back without
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.res_goods_address_list_item, null);

            holder = new AddressViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.detailView = (TextView) convertView.findViewById(R.id.detail_address);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        // District takes priority over city; if both are empty the area stays "", so an entry
        // named Home shows "Home, ".
        String area = "";
        if (!TextUtils.isEmpty(addresses.get(position).district)) {
            area += addresses.get(position).district;
        } else if (!TextUtils.isEmpty(addresses.get(position).city)) {
            area += addresses.get(position).city;
        }
        holder.nameView.setText(addresses.get(position).name + ", " + area);
        // Region and address are joined by a newline, so the detail view shows them on two lines.
        holder.detailView.setText(addresses.get(position).region + "\n" + addresses.get(position).address);

        return convertView;
    }

    static class AddressViewHolder {

        TextView nameView;

        TextView detailView;
    }
}
