/*
 * Lists PublicAccount search results with an avatar keyed by account id, the name, and a VIP icon
 * made visible when isAuth is "1". The list is held by reference, and a null list shows as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;

import java.util.ArrayList;

public class SearchResultListAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and reused for every new row.
     */
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<PublicAccount> items;

    public SearchResultListAdapter(Context context, ArrayList<PublicAccount> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        SearchResultViewHolder holder;
        // A missing convertView is inflated and its three views are cached in the tag; a
        // convertView passed in returns its holder.
        if (convertView == null) {
            holder = new SearchResultViewHolder();

            convertView = inflater.inflate(R.layout.search_result_list_item, null);
            holder.avatarView = (RoundHeadImageView) convertView.findViewById(R.id.headpic);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_TV);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.VIP_IV);

            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        // Avatar and name are set on every bind, so a reused row shows the current account.
        holder.avatarView.setMobile(items.get(position).id);
        holder.nameView.setText(items.get(position).name);
        if ("1".equals(items.get(position).isAuth)) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public static class SearchResultViewHolder {

        RoundHeadImageView avatarView;

        TextView nameView;

        ImageView vipIcon;
    }

}
