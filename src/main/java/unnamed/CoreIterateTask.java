/*
 * Timer task that, on each tick, hands a CoreIterateRunnable to UIThreadDispatcher, so the core's
 * iterate call runs where that dispatcher runs it rather than on the timer's thread.
 */
package unnamed;

import java.util.TimerTask;

import org.linphone.UIThreadDispatcher;

class CoreIterateTask extends TimerTask {
    final LinphoneManager core;

    CoreIterateTask(LinphoneManager core) {
        super();
        this.core = core;
    }

    @Override
    public void run() {
        UIThreadDispatcher.dispatch(new CoreIterateRunnable(this));
    }
}
