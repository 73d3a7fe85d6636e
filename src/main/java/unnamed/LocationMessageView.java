/*
 * Shows the place name of a location chat message in one white, vertically centered text line.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

public class LocationMessageView extends LinearLayout implements ChatMessageView {
    public TextView locationView;
    private String message_location_attr;

    /**
     * message_location_attr is only stored and returned by these accessors; setMessage doesn't
     * read it.
     */
    public String getMessage_location_attr() {
        return message_location_attr;
    }

    public void setMessage_location_attr(String message_location_attr) {
        this.message_location_attr = message_location_attr;
    }

    public LocationMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_location, this);
        locationView = (TextView) findViewById(R.id.message_location_attr);
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        locationView.setTextColor(Color.WHITE);

        // parseLocation splits textContent; only its first element is shown, and it is shown the
        // same way for sent and received messages.
        String[] location = ChatConstants.parseLocation(message.textContent);
        if (location != null && location[0] != null) {
            if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                locationView.setText(location[0]);
            } else {
                locationView.setText(location[0]);
            }
        } else {
            locationView.setText(R.string.im_loc_error);
        }
    }
}
