/*
 * Shows a one-line team notice: the sender's display name followed by a create-team or close-team
 * string, chosen by the prefix of the message text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

public class TeamMessageView extends LinearLayout implements ChatMessageView {
    /**
     * Must be assigned before setMessage, which calls it to get the sender's name.
     */
    public DisplayNameResolver nameResolver;
    public TextView nameView;

    public TeamMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_intercom, this);
        nameView = (TextView) findViewById(R.id.message_intercom_name);
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        // Null text becomes "" so startsWith can run; text that matches neither prefix leaves
        // nameView as it was.
        String content = message.textContent == null ? "" : message.textContent;
        if (content.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=32|||subtype=1")) {
            nameView.setText(nameResolver.getDisplayName(message.from) + MyApplication.getInstance().getString(R.string.create_team));
        } else if (content.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=32|||subtype=2")) {
            nameView.setText(nameResolver.getDisplayName(message.from) + MyApplication.getInstance().getString(R.string.close_team));
        }
    }
}
