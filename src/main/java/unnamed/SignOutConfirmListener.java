/*
 * Dialog button handler for SignOutActivity. It clears the picked-location flag before calling
 * restartLocating, so the new locating run starts with no location picked.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.attence.SignOutActivity;

/**
 * 对话框按钮监听器：重新开始定位
 */
public class SignOutConfirmListener implements DialogInterface.OnClickListener {
    final SignOutActivity activity;

    public SignOutConfirmListener(SignOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SignOutActivity.setHasPickedLocation(this.activity, false);
        SignOutActivity.restartLocating(this.activity);
    }
}
