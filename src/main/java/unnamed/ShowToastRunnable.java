package unnamed;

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
  
  public ShowToastRunnable(IncallActivity paramIncallActivity, String paramString, int paramInt)
  {
    this.activity = paramIncallActivity;
    this.text = paramString;
    this.duration = paramInt;
  }
  
  @Override
  public void run()
  {
    // Inflates the custom toast layout and shows it centered (gravity 17) with the given duration.
    View localView = this.activity.getLayoutInflater().inflate(R.layout.toast, (ViewGroup) this.activity.findViewById(R.id.toastRoot));
    ((TextView)localView.findViewById(R.id.toastMessage)).setText(this.text);
    Toast localToast = new Toast(this.activity.getApplicationContext());
    localToast.setGravity(17, 0, 0);
    localToast.setDuration(this.duration);
    localToast.setView(localView);
    localToast.show();
  }
}
