package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.R;

/**
 * Click of an entry whose service is not open yet: tells the user so.
 */
public class DefaultClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Uses the clicked view's own context, so the listener holds no activity of its own.
        Toast.makeText(v.getContext(), R.string.service_not_open, Toast.LENGTH_SHORT).show();
    }
}
