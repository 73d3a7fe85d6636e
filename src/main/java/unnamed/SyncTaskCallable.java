/*
 * Runs maintenance on a TaskWorker under the worker's own lock. It does nothing when output is
 * null. Otherwise it trims, and rebuilds and resets operationCount to 0 when needsRebuild is true.
 * It always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

class SyncTaskCallable implements Callable {
    final TaskWorker task;

    SyncTaskCallable(TaskWorker task) { this.task = task; }

    @Override
    public Object call() throws Exception {
        return runTask();
    }

    public Void runTask() throws Exception {
        synchronized (task) {
            if (task.output == null) return null;
            task.trim();
            if (task.needsRebuild()) {
                task.rebuild();
                task.operationCount = 0;
            }
            return null;
        }
    }
}
