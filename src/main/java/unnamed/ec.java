package unnamed;

import com.bumptech.glide.load.model.ModelCache;

/**
 * Keeps the last models seen (by model, width and height), up to a number of entries.
 */
public class ec<A, B> extends ModelCache<A, B> {

    /**
     * size is the number of entries kept. The least recently used are dropped past it.
     */
    public ec(int size) {
        super(size);
    }

    /**
     * Returns null when the model is not cached at this size. The same model at another size is a
     * separate entry.
     */
    public B a(A model, int width, int height) {
        return get(model, width, height);
    }

    public void a(A model, int width, int height, B value) {
        put(model, width, height, value);
    }
}
