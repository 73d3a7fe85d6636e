/*
 * Handles the caller overlay that PhoneStateReceiver exposes through static accessors. Message 1
 * adds the caller view to the window manager. Message 2 removes it through dismissCallerView;
 * DelayedRestartThread sends this after an add when no call is active.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.receiver.PhoneStateReceiver;

public class ReceiverHandler extends Handler {
    final PhoneStateReceiver receiver;
    
    public ReceiverHandler(PhoneStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                int maxType = 2200;
                int minType = 2000;
                // 从高到低尝试窗口类型，直到添加成功
                for (int i = maxType; i >= minType; i--) {
                    try {
                        PhoneStateReceiver.getLayoutParams().type = i;
                        PhoneStateReceiver.getWindowManager().addView(PhoneStateReceiver.getCallerIdView(), PhoneStateReceiver.getLayoutParams());
                        System.out.println("OKOKOKOK:" + i);

                        // If the call is no longer active once the view is added, the overlay is
                        // taken down about eight seconds later.
                        if (!PhoneStateReceiver.isCallActive()) {
                            new DelayedRestartThread(this).start();
                        }
                        return;
                    } catch (Exception e) {

                    }
                }
                break;
            case 2:
                PhoneStateReceiver.dismissCallerView(receiver);
                break;
        }
    }
    
}
