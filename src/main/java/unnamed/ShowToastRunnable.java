/*
 * Runnable that shows a custom toast, built from the activity's toast layout with the stored text
 * and duration, centred on the screen.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class ShowToastRunnable implements Runnable
{
  final IncallActivity activity;
  final String text;
  final int duration;
  
  public ShowToastRunnable(IncallActivity activity, String text, int duration)
  {
    this.activity = activity;
    this.text = text;
    this.duration = duration;
  }
  
  @Override
  public void run()
  {
    // Inflates the custom toast layout and shows it centered with the given duration.
    View toastView = this.activity.getLayoutInflater().inflate(R.layout.toast, (ViewGroup) this.activity.findViewById(R.id.toastRoot));
    ((TextView)toastView.findViewById(R.id.toastMessage)).setText(this.text);
    // The toast takes the application context, while its view comes from the activity's inflater;
    // the stored duration goes straight to setDuration.
    Toast toast = new Toast(this.activity.getApplicationContext());
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(this.duration);
    toast.setView(toastView);
    toast.show();
  }
}
