/*
 * Shows public accounts with avatar, name, description, an auth icon and a follow button, filtered
 * by category. setItems copies the given list into allItems and stores a filter. Each getCount,
 * getItem and getView call recomputes the visible list. Each bound button gets a
 * PublicAccountAttentionClickListener, whose callbacks post what 1000 or 1001 to UpdateHandler to
 * swap the button background and save the account through dao.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;

import java.util.ArrayList;

public class PublicAccountListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Owned by the adapter: setItems clears and refills it rather than keeping the caller's list,
     * so later edits to the caller's list only appear after another setItems call.
     */
    private ArrayList<PublicAccount> allItems = new ArrayList<PublicAccount>();

    /**
     * "0" shows every item; any other value is compared to each item's categoryId.
     */
    private String filter;
    private ArrayList<PublicAccount> filteredItems;

    /**
     * Package-private so the click listener and its callbacks can reach the context, handler and
     * dao.
     */
    Context context;
    UpdateHandler handler;
    PublicAccountDao dao;

    public PublicAccountListAdapter(Context context) {
        // The no-argument Handler binds to the constructing thread's Looper, so the button updates
        // posted by the callbacks run on that thread.
        handler = new UpdateHandler();
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The dao is tied to the account that is current when the adapter is built.
        dao = new PublicAccountDao(AccountManager.getInstance().getAccount());
    }

    /**
     * Synchronized with getFilteredItems, so a filtered list is never built while allItems is
     * being cleared and refilled.
     */
    public synchronized void setItems(ArrayList<PublicAccount> items,
            String filter) {
        allItems.clear();
        allItems.addAll(items);
        this.filter = filter;
        notifyDataSetChanged();
    }

    private synchronized ArrayList<PublicAccount> getFilteredItems() {

        // For example, filter "0" returns the allItems object itself, while filter "5" over
        // categories "5", "3", "5" returns a new two-item list.
        if ("0".equals(filter)) {
            return allItems;
        }

        filteredItems = new ArrayList<PublicAccount>();
        for (PublicAccount item : allItems) {
            if (filter.equals(item.categoryId)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    public int getCount() {
        // The list is rebuilt on each call, so the count always reflects the current allItems and
        // filter.
        return getFilteredItems() == null ? 0 : getFilteredItems().size();
    }

    public Object getItem(int position) {
        return getFilteredItems().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PublicAccountViewHolder holder = null;
        if (convertView == null) {
            holder = new PublicAccountViewHolder();

            convertView = this.inflater.inflate(R.layout.public_acc_list_item, null);
            holder.avatarView = (RoundHeadImageView) convertView
                    .findViewById(R.id.mng_publicacc_IV_headpic);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTV);
            holder.introView = (TextView) convertView.findViewById(R.id.introTV);
            holder.authIcon = (ImageView) convertView.findViewById(R.id.authIV);
            holder.button = (ImageButton) convertView.findViewById(R.id.add_att_Btn);
            convertView.setTag(holder);
        } else {
            holder = (PublicAccountViewHolder) convertView.getTag();
        }

        // This same list is handed to the click listener, so its position indexes the list that
        // was shown when the row was bound.
        ArrayList<PublicAccount> useItems = getFilteredItems();
        if (useItems != null) {
            holder.avatarView.setMobile(useItems.get(position).id);
            holder.nameView.setText(useItems.get(position).name);
            holder.introView.setText(useItems.get(position).description);
            // Set on every bind, so a reused button matches the current item: "1" gives
            // ic_finish_sel, and any other value gives btn_im_more_small_n.
            if ("1".equals(useItems.get(position).isAttend)) {
                holder.button.setBackgroundResource(R.drawable.ic_finish_sel);
            } else {
                holder.button.setBackgroundResource(R.drawable.btn_im_more_small_n);
            }

            if ("1".equals(useItems.get(position).isAuth)) {
                holder.authIcon.setVisibility(View.VISIBLE);
            }
            // A new listener replaces the old one on each bind, so the button acts on the row it
            // currently shows.
            holder.button
                    .setOnClickListener(new PublicAccountAttentionClickListener(this,
                            useItems, position, holder));
        }

        return convertView;
    }

    public int getItemViewType(int position) {
        return -1;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public static class PublicAccountViewHolder {

        RoundHeadImageView avatarView;

        TextView nameView;

        TextView introView;

        ImageButton button;

        ImageView authIcon;
    }

    class UpdateHandler extends Handler {
        UpdateHandler() {
        }

        /**
         * message.obj must be a row holder. what 1000 and 1001 apply the same drawables that
         * getView uses for isAttend "1" and for other values; other codes are ignored.
         */
        public void handleMessage(Message message) {
            PublicAccountListAdapter.PublicAccountViewHolder tempHolder = (PublicAccountListAdapter.PublicAccountViewHolder) message.obj;
            switch (message.what) {
                case 1000:
                    tempHolder.button
                            .setBackgroundResource(R.drawable.ic_finish_sel);
                    break;
                case 1001:
                    tempHolder.button
                            .setBackgroundResource(R.drawable.btn_im_more_small_n);
                    break;
            }
        }
    }
}
