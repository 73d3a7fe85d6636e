/*
 * Updates the countdown text each time a message arrives, reading and decrementing the static
 * SnapImageShowActivity.secondTime. While seconds remain it shows them as 0m:ss. At zero it stops
 * the timer, sends 3 to the message handler, returns RESULT_OK with secondtime 0 and the position,
 * then finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.SnapImageShowActivity;

/**
 * Handler 来处理秒数----倒计时
 */
public class SnapCountdownHandler extends Handler {
    final SnapImageShowActivity activity;

    public SnapCountdownHandler(SnapImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {// 处理 UI界面的改变
        SnapImageShowActivity.firstTime = 0;
        if (SnapImageShowActivity.secondTime <= 0) {
            activity.timeView.setText("Time out !");// 寿命时间结束，时间显示 time out
            // 结束task任务
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            if (activity.task != null) {
                activity.task = null;
            }
            SnapImageShowActivity.getMessageHandler(activity).sendEmptyMessage(3);// 通过发消息，然后通过handler处理消息
            // 设置返回结果
            Intent i = new Intent();
            i.putExtra("secondtime", 0);
            i.putExtra("position", SnapImageShowActivity.getPosition(activity));
            activity.setResult(Activity.RESULT_OK, i);
            // 结束当前页面
            activity.finish();
        } else {// 时间重新设置
            // Two-digit seconds print as they are, so 12 shows 00:12. A single digit gets a
            // leading zero, so 7 shows 00:07.
            if (SnapImageShowActivity.secondTime >= 10) {// 秒的位数
                activity.timeView.setText("0" + SnapImageShowActivity.firstTime + ":"
                        + SnapImageShowActivity.secondTime);
            } else {
                activity.timeView
                        .setText("0" + SnapImageShowActivity.firstTime + ":0" + SnapImageShowActivity.secondTime);// 只用一位的个数显示
            }

            // The decrement comes after the display. A start of 3 shows 00:03, 00:02 and 00:01,
            // and the fourth message times out.
            SnapImageShowActivity.secondTime--;
        }
    }
}
