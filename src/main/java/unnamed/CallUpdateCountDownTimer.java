/*
 * Countdown that declines a pending call update when it runs out. Ticks do nothing; on finish it
 * answers false for the activity of the owning timeout runnable.
 */
package unnamed;

import android.os.CountDownTimer;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

class CallUpdateCountDownTimer extends CountDownTimer{
	
	final CallUpdateTimeoutRunnable owner;
	
	CallUpdateCountDownTimer(CallUpdateTimeoutRunnable owner, long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {}

	@Override
	public void onFinish() {
		VideoCallActivity.respondToCallUpdate(owner.activity, false);
	}
	
}
