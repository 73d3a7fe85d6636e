/*
 * Fragment that inflates the audio layout and ties itself to its in-call activity host: it
 * registers itself with the host when attached and tells the host when it starts.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class AudioCallFragment extends Fragment
{
  private IncallActivity activity;
  
  @Override
  public void onAttach(Activity host)
  {
    super.onAttach(host);
    // The cast fails if the host is not an IncallActivity; the null check below only covers a null
    // host.
    this.activity = ((IncallActivity)host);
    if (this.activity != null) {
      this.activity.setAudioFragment(this);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.audio, container, false);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    if (this.activity != null) {
      this.activity.onAudioFragmentStart();
    }
  }
}
