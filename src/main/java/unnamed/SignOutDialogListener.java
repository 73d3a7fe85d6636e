/*
 * Dismisses SignOutActivity's own refreshDialog field, not the dialog argument, and re-enables
 * signOutButton so the user can try signing out again.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.attence.SignOutActivity;

/**
 * 对话框点击监听：关闭对话框并恢复签退按钮
 */
public class SignOutDialogListener implements DialogInterface.OnClickListener {
    final SignOutActivity activity;

    public SignOutDialogListener(SignOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshDialog.dismiss();
        activity.signOutButton.setEnabled(true);
    }
}
