/*
 * Dialog button handler for SignInActivity. It works on the activity's own refreshDialog field,
 * not on the dialog passed in, and it re-enables signInView.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.attence.SignInActivity;

/**
 * 对话框按钮监听器：关闭对话框并恢复签到按钮
 */
public class SignInCancelListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    public SignInCancelListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshDialog.dismiss();
        activity.signInView.setEnabled(true);
    }
}
