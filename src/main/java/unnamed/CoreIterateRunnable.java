/*
 * Runs one iterate pass of the Linphone core held by the task's manager, and skips it while that
 * core is null.
 */
package unnamed;

class CoreIterateRunnable implements Runnable {
    final CoreIterateTask task;

    CoreIterateRunnable(CoreIterateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.core.linphoneCore != null)
            task.core.linphoneCore.iterate();
    }
}
