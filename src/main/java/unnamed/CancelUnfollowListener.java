package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/** The cancel button of the unfollow question: the account stays followed. */
public class CancelUnfollowListener implements DialogInterface.OnClickListener {
    final PublicAccAttentionActivity activity;

    public CancelUnfollowListener(PublicAccAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
