/*
 * On a long press of the QR image, decodes the current bitmap and stores the result on the
 * activity. It then sets the decoding flag according to whether a result came back, rebuilds the
 * menu dialog, and shows the dialog at the bottom of the window.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.MyQRCodeActivity;

public class QrLongClickListener
    implements android.view.View.OnLongClickListener
{

    final MyQRCodeActivity activity;

    public QrLongClickListener(MyQRCodeActivity activity)
    {
        this.activity = activity;
    }

    public boolean onLongClick(View view)
    {
        // The decoded result is stored on the activity so ShareQrClickListener can hand it on
        // later; it is null when decoding finds nothing.
        MyQRCodeActivity.setDecodedResult(activity, MyQRCodeActivity.getQrEncoder(activity).decode(MyQRCodeActivity.getQrBitmap(activity)));
        // Both branches call buildMenuDialog and differ only in the flag set just before it, so
        // the flag must be set first.
        if(MyQRCodeActivity.getDecodedResult(activity) != null)
        {
            MyQRCodeActivity.setDecoding(activity, true);
            MyQRCodeActivity.buildMenuDialog(activity);
        } else
        {
            MyQRCodeActivity.setDecoding(activity, false);
            MyQRCodeActivity.buildMenuDialog(activity);
        }
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, and getDialog must return the dialog that
        // buildMenuDialog has just built.
        MyQRCodeActivity.getDialog(activity).showAtLocation((View) activity.findViewById(R.id.topLayout), 81, 0, 0);
        // Returning true consumes the long press.
        return true;
    }
}
