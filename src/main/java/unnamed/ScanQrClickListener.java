/*
 * Opens the barcode capture screen with the boolean extra "dealCode" set to true, then dismisses
 * the QR menu dialog and clears the activity's reference to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.MyQRCodeActivity;
import com.ralreno.oncon.barcode.core.CaptureActivity;

public class ScanQrClickListener
    implements android.view.View.OnClickListener
{

    final MyQRCodeActivity activity;

    public ScanQrClickListener(MyQRCodeActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("dealCode", true);
        activity.startActivity(intent);
        MyQRCodeActivity.getDialog(activity).dismiss();
        // As in saving, the dialog is dismissed through getDialog before the reference is set to
        // null, since the dialog cannot be reached afterwards.
        MyQRCodeActivity.setDialog(activity, null);
    }
}
