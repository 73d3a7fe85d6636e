/*
 * Handler on the album activity that turns message code 0 into a toast, filling the limit-number
 * string resource with the activity's required selection count through String.format. Any other
 * code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.camera.AlbumAty;
import com.ralreno.oncon.R;

public class AlbumMessageHandler extends Handler {

    final AlbumAty activity;

    public AlbumMessageHandler(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String txt = activity.getResources().getString(R.string.fc_message_limit_num);
                txt = String.format(txt, AlbumAty.getNeedSelect(activity));
                activity.toastToMessage(txt);
                break;
            default:
                break;
        }
    }
}
