/*
 * Runnable that inflates the custom toast layout, puts the text into its message view and shows it
 * centered, with no offset and the given duration.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public class ToastRunnable implements Runnable {
	
	final VideoCallActivity activity;
	final String text;
	final int duration;
	
	public ToastRunnable(VideoCallActivity activity, String text, int duration){
		this.activity = activity;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// With a non-null parent, inflate attaches the layout to it and returns that parent; with
		// a null parent, it returns the new layout itself.
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) activity.findViewById(R.id.toastRoot));
		TextView toastText = (TextView) layout.findViewById(R.id.toastMessage);
		toastText.setText(text);
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The duration goes to Toast unchanged, so it is expected to be a value such as
		// Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}
	
}
