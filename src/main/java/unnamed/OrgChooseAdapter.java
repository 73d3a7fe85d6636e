/*
 * Lists organizations for a single choice. Each row shows the organization's alias when it has one
 * and its full name otherwise, and only the row at selectedPosition shows the check icon.
 * setSelectedPosition moves the mark and redraws. A selectedPosition outside the list, such as -1,
 * marks no row.
 */
package unnamed;

import com.ralreno.oncon.data.CompanyData;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class OrgChooseAdapter extends BaseAdapter {
    public Context context;

    public ArrayList<CompanyData> orgList;

    /**
     * Index of the row that shows the check icon.
     */
    private int selectedPosition;

    public OrgChooseAdapter(Context context,
                            ArrayList<CompanyData> orgList,
                            int selectedPosition) {
        this.context = context;
        this.orgList = orgList;
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return orgList.size();
    }

    public Object getItem(int position) {
        return orgList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrgViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_choose_orgnization_item, null);
            holder = new OrgViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.org_name);

            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.choose);
            convertView.setTag(holder);
        } else {
            holder = (OrgViewHolder) convertView.getTag();
        }
        // Any exception while binding is logged under AppConstants.LOG_TAG, and the row is
        // returned as it stands, which may still show the previous item's content.
        try {

            CompanyData org = orgList.get(position);
            // BlankChecker decides whether the alias is blank; a blank alias falls back to
            // enterName.
            holder.nameView.setText(BlankChecker.isBlank(org.enterAlias)?org.enterName:org.enterAlias);

            if (selectedPosition == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    static class OrgViewHolder {
        TextView nameView;

        ImageView checkIcon;
    }
}
