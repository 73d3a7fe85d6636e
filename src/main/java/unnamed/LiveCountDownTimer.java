package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 3-2-1 before a broadcast starts: the view shows the seconds left; at the end it is hidden
 * and the callback told.
 */
public class LiveCountDownTimer extends CountDownTimer {

    private final TextView view;
    private final BooleanCallback callback;

    public LiveCountDownTimer(TextView view, BooleanCallback callback) {
        // 3 s in ticks of 1 s.
        super(3000, 1000);
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up so the view reads 3, 2, 1 and never 0; e.g. 2001 ms left shows 3.
        view.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        view.setVisibility(android.view.View.GONE);
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
