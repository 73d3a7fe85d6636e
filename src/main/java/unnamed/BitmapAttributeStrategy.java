/*
 * Bitmap pool strategy that files bitmaps by exact width, height and config. Each lookup fills a
 * BitmapKey taken from a small recycling KeyPool and uses it in a GroupedLinkedMap. A get
 * therefore matches only bitmaps whose three attributes all equal the request. keyOf and toString
 * build readable descriptions, and sizeOf hands byte counting to ObjectUtils.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapAttributeStrategy implements BitmapPool {
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<BitmapKey, Bitmap> cache = new GroupedLinkedMap<>();

    @Override
    public void put(Bitmap bitmap) {
        // Each put obtains a key, which may be a recycled instance, and fills it with this
        // bitmap's attributes before storing under it.
        BitmapKey key = keyPool.obtainKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        cache.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // The key exists only to find an equal key in the map, so a 100x100 ARGB_8888 request
        // never matches a 100x100 RGB_565 bitmap.
        BitmapKey key = keyPool.obtainKey(width, height, config);
        return cache.get(key);
    }

    @Override
    public Bitmap removeLast() {
        return cache.removeLast();
    }

    @Override
    public String keyOf(Bitmap bitmap) {
        return describe(bitmap);
    }

    @Override
    public String keyOf(int width, int height, Bitmap.Config config) {
        return describe(width, height, config);
    }

    @Override
    public int sizeOf(Bitmap bitmap) {
        return ObjectUtils.getBitmapByteSize(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + cache;
    }

    private static String describe(Bitmap bitmap) {
        return describe(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * Formats as "[widthxheight], config"; for example 64, 32 and ARGB_8888 give "[64x32],
     * ARGB_8888".
     */
    private static String describe(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    /**
     * Mutable key: set overwrites the fields in place, so a pooled instance can be reused for any
     * size.
     */
    static class BitmapKey implements PoolKey {
        private final KeyPool pool;
        private int width;
        private int height;
        private Bitmap.Config config;

        public BitmapKey(KeyPool pool) {
            this.pool = pool;
        }

        public void set(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof BitmapKey) {
                BitmapKey other = (BitmapKey) o;
                return width == other.width
                        && height == other.height
                        && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A 31-based hash over the same fields that equals compares; width 10, height 20 and a
            // null config give 31*10+20 = 330.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return describe(width, height, config);
        }

        /**
         * Hands this key back to its KeyPool, which queues it for reuse while it has room.
         */
        @Override
        public void release() {
            pool.recycle(this);
        }
    }

    static class KeyPool extends ObjectPool<BitmapKey> {

        public BitmapKey obtainKey(int width, int height, Bitmap.Config config) {
            BitmapKey result = obtain();
            result.set(width, height, config);
            return result;
        }

        @Override
        protected BitmapKey create() {
            return newKey();
        }

        protected BitmapKey newKey() {
            return new BitmapKey(this);
        }
    }
}
