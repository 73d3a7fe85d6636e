/*
 * Saves the current QR bitmap through the encoder, shows a saved toast, then dismisses the menu
 * dialog and clears the activity's reference to it.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.MyQRCodeActivity;

public class SaveQrClickListener
    implements android.view.View.OnClickListener
{

    final MyQRCodeActivity activity;

    public SaveQrClickListener(MyQRCodeActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        MyQRCodeActivity.getQrEncoder(activity).save(MyQRCodeActivity.getQrBitmap(activity), activity);
        activity.toastToMessage(activity.getResources().getString(R.string.saved));
        MyQRCodeActivity.getDialog(activity).dismiss();
        // Dismiss must come before clearing, because getDialog returns null afterwards; the
        // cleared reference leaves the next long press to build a new dialog.
        MyQRCodeActivity.setDialog(activity, null);
    }
}
