/*
 * Main-thread handler that turns capture-thread messages into activity updates: what 2 ends the
 * capture session, and what 1 carries a detection result in arg1. Results 0 and 2 clear the
 * capturing flag so the next timer tick may try again; result 1 leaves it set and hands off to
 * card handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.scanidcard.CameraActivity;

public class CameraHandler extends Handler {

	final CameraActivity activity;
        
        public CameraHandler(CameraActivity activity) {
                super();
                this.activity = activity;
        }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 采集结束
		case 2:
                        CameraActivity.finishCapture(activity);
			break;
		// 检测结束
		case 1:
			// arg1 0 shows a placement hint, 1 hands the frame to card handling, and 2 retries or
			// finishes.
			switch (msg.arg1) {
			// 没有检测到证件
			case 0: {
                            CameraActivity.setCapturing(activity, false);
                            CameraActivity.getHintView(activity).setText(R.string.put_idcard_in_correct_place);
                            CameraActivity.getOverlayView(activity).invalidate();
                            break;
			}
			// 检测到证件
			case 1:
                            CameraActivity.getOverlayView(activity).invalidate();
                            CameraActivity.onCardDetected(activity);
                            break;
			// 证件检测不完整
			case 2: {
                            CameraActivity.setCapturing(activity, false);
                            // At zero retries the state becomes 3 and the capture finishes;
                            // otherwise retryCapture runs.
                            if (CameraActivity.getRetryCount(activity) == 0) {
                                // 不再重试，结束识别
                                CameraActivity.setState(activity, 3);
                                CameraActivity.finishCapture(activity);
                            } else {
                                CameraActivity.retryCapture(activity);
                            }
                            CameraActivity.getOverlayView(activity).invalidate();
                            break;
			}
			}
		}
	}

}
