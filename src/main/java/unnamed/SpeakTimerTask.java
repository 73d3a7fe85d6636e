/*
 * On each timer run, sends an empty message 1 to the activity's play handler, moving the work off
 * the timer thread onto that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.SpeakImageActivity;

import java.util.TimerTask;

/**
 * 定时器任务，通过 Handler 发送消息。
 */
public class SpeakTimerTask extends TimerTask {

    final SpeakImageActivity activity;

    public SpeakTimerTask(SpeakImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SpeakImageActivity.getPlayHandler(activity).sendEmptyMessage(1);
    }
}
