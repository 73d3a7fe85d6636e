package unnamed;

/**
 * Unit of work for TaskQueue. Ordering is by priority, then by insertion sequence.
 */
public abstract class Task implements Comparable {
    private TaskQueue queue;  
    private Integer sequence;
    protected final String separator = "&#&";
    
    private boolean cancelled = false;
    
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }
    
    Task() {
    }
    
    protected abstract void execute();
    /**
     * Removes the task from its queue once executed; the worker has normally already taken it, so
     * this is a no-op then.
     */
    void onFinish(String result) {
        if (queue != null) {
            queue.removeTask(this);
        }
    }
    public void setQueue(TaskQueue queue) {
        this.queue = queue; 
    }
    public Priority getPriority() {
        return Priority.NORMAL; 
    }
    /**
     * Must be set before the task enters the queue, or compareWith unboxes a null sequence and
     * throws.
     */
    public final void setSequence(int sequence) {
        this.sequence = sequence; 
    }
    @Override
    public int compareTo(Object another) {
        return compareWith((Task) another);
    }
    public int compareWith(Task other) {
        Priority me = getPriority();
        Priority him = other.getPriority();
        // Subtraction is overflow-safe only while sequences stay far from the int limits.
        return me == him
            ? sequence - other.sequence  // Tasks added first will have lower values in their sequence counters and therefore be run first in the case of equal priorities.
            : him.ordinal() - me.ordinal(); // Priority.HIGH values go before Priority.LOW values.
    }
    
    protected String stripLineBreaks(String str) {
    	if(str != null) {
    		str = str.replaceAll("\r|\n|\t", "");
    	}
    	return str;
    }
    
    @Override public String toString() {
        return (cancelled ? "[X] " : "[ ] ") + getPriority() + " " + sequence;
    }
}
