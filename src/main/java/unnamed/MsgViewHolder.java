/*
 * Caches a message row's avatar, title, content and time views for reuse.
 */
package unnamed;

import android.widget.TextView;

import com.ralreno.oncon.widget.MsgRoundAngleImageView;

class MsgViewHolder {

    MsgRoundAngleImageView avatarView;

    TextView titleView;

    TextView contentView;

    TextView timeView;
}
