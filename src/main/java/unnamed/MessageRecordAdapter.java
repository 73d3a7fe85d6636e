package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.List;

/**
 * The messages of a chat record, one row each: who sent it and when, and the message as the
 * chat list words it. Messages of the chat's peer (onconId) are named by the nickname given.
 */
public class MessageRecordAdapter extends BaseAdapter {

    private final List<SIXmppMessage> messages;
    private final Context context;
    private final String nickName;
    private final String onconId;
    private final ContactCache contactCache;

    public MessageRecordAdapter(List<SIXmppMessage> messages, Context context, String nickName, String onconId) {
        this.messages = messages;
        this.context = context;
        this.nickName = nickName;
        this.onconId = onconId;
        this.contactCache = ContactCache.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list. getItem and getView still read the list directly, so
        // they are only safe while the count is above zero.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView titleView;
        TextView bodyView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // This is 10 dp of padding in pixels. At density 2.0 it is 20 px, and at 1.5 it is 15
            // px; the cast drops any fraction.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.titleView = new TextView(context);
            holder.titleView.setTextSize(12);
            holder.bodyView = new TextView(context);
            row.addView(holder.titleView);
            row.addView(holder.bodyView);
            row.setTag(holder);
            convertView = row;
        } else {
            // Rows are only ever built in the branch above, so the tag is always a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        SIXmppMessage message = messages.get(position);
        String name;
        // The nickname replaces the peer's name only when it is not empty. In every other case the
        // contact cache names the sender. from is checked first because equals is called on it.
        if (message.from != null && message.from.equals(onconId) && !StringUtils3.isEmpty(nickName)) {
            name = nickName;
        } else {
            name = contactCache.getName(message.from);
        }
        // Two spaces separate the sender's name from the full time.
        holder.titleView.setText(name + "  " + ChatMessageUtils.formatFullTime(message.time));
        holder.bodyView.setText(MessageListUtil.formatBody(message, contactCache, false));
        return convertView;
    }
}
