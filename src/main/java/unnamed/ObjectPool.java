/*
 * Queue-backed pool of reusable keys: obtain takes a queued instance or creates one when the queue
 * is empty, and recycle keeps returned keys only while fewer than 20 are held.
 */
package unnamed;

import java.util.Queue;

abstract class ObjectPool<T extends PoolKey> {
    private final Queue<T> pool = ObjectUtils.createQueue(20);

    protected T obtain() {
        T result = pool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    public void recycle(T key) {
        if (pool.size() < 20) {
            pool.offer(key);
        }
    }

    protected abstract T create();
}
