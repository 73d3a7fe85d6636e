/*
 * Hands the decoded QR result saved by the long press to a new QrResultHandler, then clears the
 * activity's dialog reference.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.MyQRCodeActivity;

public class ShareQrClickListener
    implements android.view.View.OnClickListener
{

    final MyQRCodeActivity activity;

    public ShareQrClickListener(MyQRCodeActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        (new QrResultHandler(activity)).handle(MyQRCodeActivity.getDecodedResult(activity));
        MyQRCodeActivity.setDialog(activity, null);
    }
}
