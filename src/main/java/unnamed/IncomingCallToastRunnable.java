/*
 * Shows a centered toast for the given duration, using the custom R.layout.toast layout with the
 * given text put into its R.id.toastMessage view. It inflates views and shows a toast, so it needs
 * to run on a thread with a Looper, such as the UI thread.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

/**
 * The toaster
 */
public class IncomingCallToastRunnable implements Runnable {
    final IncomingCallActivity activity;
    final String text;
    final int duration;

    public IncomingCallToastRunnable(IncomingCallActivity activity, String text, int duration) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        View layout = activity.getLayoutInflater().inflate(R.layout.toast, (ViewGroup) activity.findViewById(R.id.toastRoot));
        TextView messageText = (TextView) layout.findViewById(R.id.toastMessage);
        messageText.setText(text);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The value goes straight to Toast.setDuration, so callers should pass Toast.LENGTH_SHORT
        // or Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
