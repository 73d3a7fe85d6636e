/*
 * Shows AddressItem entries as single-text rows with each item's name, reusing inflated rows
 * through a holder kept in the view tag. setAreas replaces the list reference and notifies
 * observers, so the owning list redraws from the new data.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class AreaListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Not copied and must be non-null, because getCount reads its size with no null check.
     */
    private ArrayList<AddressItem> areas;
    
    public AreaListAdapter(Context context, ArrayList<AddressItem> areas) {
        this.context = context;
        this.areas = areas;
    }
    
    public void setAreas(ArrayList<AddressItem> areas) {
        this.areas = areas;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        AreaViewHolder holder;
        // Inflation and the id lookup happen only for a fresh row; a reused row already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.area_list_item, null);
            
            holder = new AreaViewHolder();
            holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);
            
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        
        // Set on every call, so a reused row never keeps the previous item's name.
        holder.addressView.setText(areas.get(position).name);
        
        return convertView;
    }
    
    static class AreaViewHolder {
        TextView addressView;
    }
}
