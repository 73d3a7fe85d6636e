package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.ModifyNickActivity;

/**
 * Dialog button that only closes the dialog; the handler it holds is never used here.
 */
public class NickDismissListener implements DialogInterface.OnClickListener {

    final ModifyNickActivity.NickHandler handler;

    public NickDismissListener(ModifyNickActivity.NickHandler handler) {
        this.handler = handler;
    }

    /**
     * Which button was pressed is ignored; every button using this listener only dismisses.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing is the whole action; no message reaches the handler.
        dialog.dismiss();
    }
}
