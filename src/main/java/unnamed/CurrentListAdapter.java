/*
 * Shows one page of a contact grid, with a delete icon on each item while in delete mode. The
 * constructor copies only the part of the full list that belongs to the page. getView binds the
 * name and head image and wires three shared listeners, which find their item through the
 * tag_position tag. deleteMode is changed from outside and by CurrentItemClickListener, and
 * RefreshHandler message 1 asks the hosting CurrentActivity to reload its grid.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.CurrentActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CurrentListAdapter extends BaseAdapter {
    public int columns = 3;
    public int rows = 4;
    public boolean deleteMode = false;
    /**
     * Refreshed as a side effect of every getCount call, so it holds the item count as of the last
     * call.
     */
    public int count = 0;

    Context context;
    ArrayList<CurrentContact> items;
    /**
     * CurrentItemClickListener uses it to save a contact when the contact is opened.
     */
    KeyValueStore dbHelper;

    /**
     * Message 1 makes the CurrentActivity reload its grid.
     */
    RefreshHandler handler = new RefreshHandler(this);

    private View.OnClickListener clickListener = new CurrentItemClickListener(this);

    private View.OnClickListener deleteClickListener = new ItemRemoveClickListener(this);

    public CurrentListAdapter(Context context, ArrayList<CurrentContact> allitems,
                              int page, int columns, int rows) {
        this.context = context;
        this.items = new ArrayList<CurrentContact>();
        this.dbHelper = new KeyValueStore(context);
        this.columns = columns;
        this.rows = rows;
        // A page holds columns times rows items. Example: page 1 with 3 columns and 4 rows copies
        // items 12 to 23; a last, short page copies what is left, and a page past the end stays
        // empty.
        int start = page * this.columns * rows;
        int end = start + this.columns * rows;
        for (int i = start; i < allitems.size() && i < end; i++) {
            items.add(allitems.get(i));
        }
    }

    public int getCount() {
        count = items == null ? 0 : items.size();
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CurrentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_current_item, null);
            holder = new CurrentViewHolder();
            holder.headImage = (HeadImageView) convertView
                    .findViewById(R.id.item_current_iv);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_current_tv);
            holder.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.item_current_iv_del);
            convertView.setTag(holder);

        } else {
            holder = (CurrentViewHolder) convertView.getTag();
        }

        CurrentContact contact = items.get(position);
        holder.nameView.setText(contact.name);
        holder.headImage.setMobile(contact.mobile);

        if (deleteMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // Both views carry the position so the shared click listeners can look up the item.
        holder.headImage.setTag(R.id.tag_position, position);
        holder.deleteIcon.setTag(R.id.tag_position, position);
        holder.headImage.setOnLongClickListener(longClickListener);
        holder.headImage.setOnClickListener(clickListener);
        holder.deleteIcon.setOnClickListener(deleteClickListener);
        return convertView;
    }
    /**
     * Field initializers run before the constructor body, so this listener is set before getView
     * can run, even though it is declared further down.
     */
    private View.OnLongClickListener longClickListener = new SelectModeLongClickListener(this);


    static class RefreshHandler extends Handler {
        WeakReference<CurrentListAdapter> activityRef;

        RefreshHandler(CurrentListAdapter activity) {
            this.activityRef = new WeakReference<CurrentListAdapter>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The adapter is held weakly, so a pending message does not keep it alive. For case 1
            // the adapter's context must be a CurrentActivity.
            CurrentListAdapter activity = activityRef.get();
            switch (msg.what) {
                case 1: {
                    ((CurrentActivity) activity.context).loadGrid();
                    break;
                }

            }
        }
    }

    static class CurrentViewHolder {

        HeadImageView headImage;
        TextView nameView;
        ImageView deleteIcon;
    }
}
