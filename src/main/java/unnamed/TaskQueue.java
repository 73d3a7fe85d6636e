/*
 * Runs tasks on one background worker in the order Task.compareWith gives: higher priority first,
 * then lower sequence number. add stamps each task with this queue and a rising sequence number.
 * start replaces any current worker with a new one on the same queue.
 */
package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {

    private AtomicInteger sequence = new AtomicInteger();
    private final PriorityBlockingQueue<Task> queue = new PriorityBlockingQueue<Task>();
    private TaskWorker worker;
    
    public void start() {
        stop();
        worker = new TaskWorker(queue);
        worker.start();
    }
    
    public void stop() {
        if (worker != null) {
            worker.requestStop();
        }
    }

    public int nextSequence() {
        return sequence.incrementAndGet();
    }

    public Task add(Task task) {
        task.setQueue(this);
        task.setSequence(nextSequence());
        queue.add(task);
        return task;
    }

    /**
     * 任务执行结束后由Task调用，从队列中移除该任务.
     * @param task 要移除的任务
     */
    void removeTask(Task task) {
        synchronized (queue) {
            queue.remove(task);   
        }
    }
}
