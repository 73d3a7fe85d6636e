package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.List;

/** The comments of a live broadcast, "name: text", over the video (white text). */
public class LiveMessageAdapter extends BaseAdapter {

    private final Context context;
    private final List<SIXmppMessage> messages;

    public LiveMessageAdapter(Context context, List<SIXmppMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding and colour are set on every call, so new and reused rows look the same.
        int pad = DisplayUtil.dpToPx(context, 4);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xffffffff);
        SIXmppMessage m = messages.get(position);
        // The sender is shown by nickname, else by sender id, else blank. Null text shows as empty
        // rather than "null".
        String who = !TextUtils.isEmpty(m.nickname) ? m.nickname : (m.from == null ? "" : m.from);
        view.setText(who + ": " + (m.textContent == null ? "" : m.textContent));
        return view;
    }
}
