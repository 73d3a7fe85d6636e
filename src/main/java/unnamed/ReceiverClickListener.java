package unnamed;

import android.view.View;

import com.ralreno.oncon.receiver.PhoneStateReceiver;

/**
 * Click handler that asks the receiver to rebuild its overlay; it holds no state beyond the
 * receiver reference.
 */
public class ReceiverClickListener implements View.OnClickListener {
    final PhoneStateReceiver receiver;
    
    public ReceiverClickListener(PhoneStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        PhoneStateReceiver.refreshOverlay(receiver);
    }	
}
