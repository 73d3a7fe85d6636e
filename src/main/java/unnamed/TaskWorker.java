/*
 * Background-priority thread that blocks on the queue, runs each task it takes and then calls that
 * task's onFinish, until a stop is requested.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

class TaskWorker extends Thread {
    private final BlockingQueue<Task> queue;
    private volatile boolean stopped = false;
    
    
    public TaskWorker(BlockingQueue<Task> queue) {
        this.queue = queue;
    }

    /**
     * The flag is set before the interrupt so the catch below sees it. If the interrupt lands
     * while a task is running, the next take throws unless the task cleared the interrupt.
     */
    public void requestStop() {
        stopped = true; 
        interrupt();
    }
    
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Task task = null;
            try {
                // A runtime exception thrown by execute skips that task and the loop keeps
                // going.
                task = queue.take();
                task.execute();
            }
            catch (InterruptedException e) {
                if (stopped) {
                    return;
                }
                continue;
            }
            catch (RuntimeException e) {
                continue;
            }

            try {
                // Exceptions from onFinish are ignored so the loop keeps running.
                task.onFinish("finish");
            }
            catch (Exception e) {
            }
        }
    }

}
