package unnamed;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

public class RegisterRefreshRunnable implements Runnable {

    final BaseRegisterActivity2.SmsContentObserver parent;

    /**
     * Creates a task for the specified observer.
     *
     * @param parent The specified observer.
     */
    public RegisterRefreshRunnable(BaseRegisterActivity2.SmsContentObserver parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Submits the verification code for the observer's activity, on whatever thread this task
        // is posted to.
        BaseRegisterActivity2.submitCodeFor(parent.activity);
    }
}
