/*
 * On each timer run, sends a message with what set to 0 to the activity's uiHandler, so the text
 * update happens on that handler's thread and not on the timer thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SnapImageShowActivity;

import java.util.TimerTask;

/**
 * TimerTask 发送消息进行倒计时显示
 */
public class SnapCountdownTask extends TimerTask {

    final SnapImageShowActivity activity;

    public SnapCountdownTask(SnapImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 0;
        activity.uiHandler.sendMessage(message);
    }
}
