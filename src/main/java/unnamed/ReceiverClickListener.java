package unnamed;

import android.view.View;

import com.ralreno.oncon.receiver.PhoneStateReceiver;

/**
 * Click handler (the caller view's close button) that takes the receiver's caller overlay down; it
 * holds no state beyond the receiver reference.
 */
public class ReceiverClickListener implements View.OnClickListener {
    final PhoneStateReceiver receiver;
    
    public ReceiverClickListener(PhoneStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        PhoneStateReceiver.dismissCallerView(receiver);
    }	
}
