/*
 * Timer job that posts a what-2 message to the camera activity's handler, so CameraHandler ends
 * the capture on the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.app.scanidcard.CameraActivity;

import java.util.TimerTask;

public class DelayedMessageTask extends TimerTask {

	final CameraActivity activity;
        
        public DelayedMessageTask(CameraActivity activity) {
                super();
                this.activity = activity;
        }

	@Override
	public void run() {
		Message msg = new Message();
		// 采集结束
		msg.what = 2;
                CameraActivity.getHandler(activity).sendMessage(msg);
	}

}
