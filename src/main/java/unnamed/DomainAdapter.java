/*
 * Feeds a ListView with one row per DayGroup. Each row gets a date header and a container that is
 * emptied and refilled with one card per item of that day. Header text comes from
 * DayGroup.getDate(): the localized "today" and "yesterday" strings are shown as is, and other
 * dates are split on "-" into day and month parts. Rows are recycled through a ViewHolder kept in
 * the view tag, but the item cards are rebuilt on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.Fc_shareToFriends;
import com.ralreno.oncon.activity.friendcircle.MyDomainClassFromDateView;

import java.util.ArrayList;

/**
 * Adapter displaying friend-circle (domain) items grouped by day.
 */
public class DomainAdapter extends BaseAdapter {

    /**
     * Used for inflation, for resource strings, and as the context of every card view created in
     * getView.
     */
    public Context context;
    // Day groups shown by the list.
    public ArrayList<DayGroup> groups;
    // Passed on to every non-share item before it is bound.
    public String userName;

    /**
     * The list is kept by reference, so changes made to it outside show up after
     * notifyDataSetChanged.
     */
    public DomainAdapter(Context context, ArrayList<DayGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null group list is shown as an empty list rather than throwing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.fc_activity_domain_item, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.mydomain_tv1);
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.mydomain_ll);
            holder.dayText = (TextView) convertView.findViewById(R.id.mydomain_tv_daily);
            holder.monthText = (TextView) convertView.findViewById(R.id.mydomain_tv_month);
            holder.listView = (ListView) convertView.findViewById(R.id.mydomain_list);
            holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.mydomain_llayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DayGroup group = groups.get(position);

        // An empty or null date leaves the header views as they are, without changing their
        // visibility or text.
        if (!StringUtils2.isEmpty(group.getDate())) {
            String dateText = group.getDate();
            // The stored date is trimmed only for the comparison, then shown untrimmed in the
            // single-line date text, with the day/month block hidden.
            if (dateText.trim().equals(this.context.getResources().getString(R.string.fc_today))) {
                holder.groupLayout.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(group.getDate());
            } else if (dateText.trim().equals(this.context.getResources().getString(R.string.fc_yesterday))) {
                holder.groupLayout.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(group.getDate());
            } else {
                // Given "a-b-c", the day text becomes "c" and the month text becomes "b" followed
                // by the fc_message_month string; given "a-b", the day text is empty. A date with
                // no "-" gives one part and leaves the header unchanged.
                String[] filterTime = group.getDate().split("-");
                if (filterTime != null && filterTime.length > 1) {
                    String monthText = "";
                    String dayNumber = "";
                    String message = "";
                    if (filterTime.length > 2) {
                        dayNumber = filterTime[2];
                    }
                    if (filterTime.length > 1) {
                        monthText = filterTime[1];
                        // The month suffix is added only when the month part is not empty, so
                        // "a--c" shows an empty month label.
                        if (!StringUtils2.isEmpty(monthText)) {
                            message = this.context.getResources().getString(R.string.fc_message_month);
                            monthText = monthText.concat(message);
                        }
                    }
                    holder.groupLayout.setVisibility(View.VISIBLE);
                    holder.dateText.setVisibility(View.GONE);
                    holder.dayText.setText(StringUtils2.nullToEmpty(dayNumber));
                    holder.monthText.setText(StringUtils2.nullToEmpty(monthText));
                }
            }
        }

        // Rebuild the items layout with every feed card inside the group.
        holder.itemsLayout.removeAllViews();
        for (int itemIndex = 0; itemIndex < group.getItems().size(); itemIndex++) {
            // sourceType "2" marks a shared-link entry, bound from its detail, icon, shareContent,
            // link and title; a null sourceType counts as "".
            if ("2".equals(StringUtils2.nullToEmpty(group.getItems().get(itemIndex).sourceType))) {
                Fc_shareToFriends share = new Fc_shareToFriends(context);
                share.bindShare(group.getItems().get(itemIndex).detail, group.getItems().get(itemIndex).icon,
                        group.getItems().get(itemIndex).shareContent, group.getItems().get(itemIndex).link,
                        group.getItems().get(itemIndex).title);
                holder.itemsLayout.addView(share);
            } else {
                MyDomainClassFromDateView itemView = new MyDomainClassFromDateView(context);
                // This writes the adapter's userName into the shared SourceDynamic object itself
                // before it is bound, so the item still holds the value after getView returns.
                group.getItems().get(itemIndex).userName = userName;
                itemView.bindData(group.getItems().get(itemIndex));
                holder.itemsLayout.addView(itemView);
            }
        }

        return convertView;
    }

    // ViewHolder caches the item's subview references to minimize lookups.
    static class ViewHolder {
        TextView dateText;
        LinearLayout groupLayout;
        TextView dayText;
        TextView monthText;
        ListView listView;
        LinearLayout itemsLayout;
    }
}
