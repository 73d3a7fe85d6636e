/*
 * Auto-advance timer for a ViewFlow. Each message snaps to the next screen, wrapping by child
 * count so screen 2 of 3 goes to 0, then queues message 0 on the flow's timer handler after its
 * time span. With no children, the modulo throws ArithmeticException.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.appad.widget.ViewFlow;

public class ViewFlowTimerHandler extends Handler {

    final ViewFlow viewFlow;

    public ViewFlowTimerHandler(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewFlow.snapToScreen(viewFlow, (ViewFlow.getCurrentScreen(viewFlow) + 1) % viewFlow.getChildCount());
        sendMessageDelayed(ViewFlow.getTimerHandler(viewFlow).obtainMessage(0),
                ViewFlow.getTimeSpan(viewFlow));
    }
}
