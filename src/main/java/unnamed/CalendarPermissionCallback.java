package unnamed;

import android.content.Intent;

import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.conf.ArrangeMeetingActivity;
import com.ralreno.oncon.app.conf.ConfEnterFragment;

/**
 * Calendar permission before arranging a conference: granted, the arrange screen opens (its
 * meeting can then be written to the calendar); refused, the user is told why it is needed.
 */
public class CalendarPermissionCallback implements OnPermissionResultListener {

    final ConfEnterFragment fragment;

    public CalendarPermissionCallback(ConfEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAllGranted(String[] permissions) {
        // The fragment may be detached by the time the answer comes; without a context nothing
        // opens.
        if (fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ArrangeMeetingActivity.class);
        intent.putExtra("fromActivity", "ConfEnterFragment");
        intent.putExtra("ActivityFlag", "0");
        fragment.startActivity(intent);
    }

    @Override
    public void onDeined(String[] permissions) {
        fragment.toastToMessage(R.string.please_permit_calendar_operate);
    }
}
