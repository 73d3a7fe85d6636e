package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.JoinGroupFromDepartmentActivity;

/**
 * About a department's chat group. Kind 0: the group exists but the user is not in it; "confirm"
 * asks to join it (JoinGroupFromDepartmentActivity). Kind 1: the department has no group yet;
 * the dialog only tells so.
 */
public class RoomAlertDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_NOT_MEMBER = 0;
    public static final int TYPE_NO_ROOM = 1;

    private final Context context;
    private final int type;
    private final String roomId;
    private final String userId;

    public RoomAlertDialog(Context context, String message, int type, int theme, String roomId, String userId) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.roomId = roomId;
        this.userId = userId;
        // The layout must be set before the findViewById calls, or they return null.
        setContentView(R.layout.tip_dialog);
        ((TextView) findViewById(R.id.dialog_tip)).setText(message);
        TextView positive = (TextView) findViewById(R.id.dialog_positive);
        TextView negative = (TextView) findViewById(R.id.dialog_negative);
        positive.setText(R.string.confirm);
        positive.setOnClickListener(this);
        // Only kind 0 offers cancel. For other kinds confirm is the single button and only closes
        // the dialog.
        if (type == TYPE_NOT_MEMBER) {
            negative.setText(R.string.cancel);
            negative.setOnClickListener(this);
        } else {
            negative.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog first.
        dismiss();
        // Opens the join screen only on confirm, only for kind 0, and only with a room id.
        // Otherwise the dialog just closes.
        if (v.getId() == R.id.dialog_positive && type == TYPE_NOT_MEMBER && !StringUtils2.isEmpty(roomId)) {
            Intent intent = new Intent(context, JoinGroupFromDepartmentActivity.class);
            intent.putExtra("groupId", roomId);
            context.startActivity(intent);
        }
    }
}
