/*
 * Fetches user info and posts the result to the QR activity's handler: what 1 when the status is
 * "0", what 2 otherwise, with the result in obj in both cases.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MyQRCodeActivity;

public class FetchQrCodeTask
    implements Runnable
{

    final MyQRCodeActivity activity;

    public FetchQrCodeTask(MyQRCodeActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        ApiResult result = (new OnconServiceClient(activity)).getUserInfo(new String[0]);
        // A null result throws here; "0".equals handles a null status without throwing.
        if("0".equals(result.getStatus()))
        {
            // Message.obtain takes a message from the shared pool, and sendMessage hands it to the
            // handler.
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1;
            MyQRCodeActivity.getHandler(activity).sendMessage(message);
        } else
        {
            // Every status other than "0", including null, takes this branch, so the handler still
            // receives the result to inspect.
            Message message = Message.obtain();
            message.obj = result;
            message.what = 2;
            MyQRCodeActivity.getHandler(activity).sendMessage(message);
        }
    }
}
