/*
 * Identifies a cached resource by a string key, a parent DigestUpdater, a width and height, and
 * six optional parts that are compared only through their getId or getKey strings. equals,
 * hashCode and toString read the same ten values, and the last two compute once and cache the
 * result because those values are final. updateDigest writes the parent's bytes first and then
 * this key's own. getDelegate lazily builds a CacheEntry from key and parent alone.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

class EngineKey implements DigestUpdater {
    private final String key;
    private final int width;
    private final int height;
    private final PagedLoader formatKey;
    private final DataFetcher scaleKey;
    private final DataFetcher sizeKey;
    private final DigestUpdater parent;
    private final KeyPartD qualityKey;
    private final ResourceTranscoder transformKey;
    private final KeyPartE extraKey;
    /**
     * Created by getDelegate on first use from key and parent only, then returned on each later
     * call.
     */
    private DigestUpdater delegate;
    /**
     * Zero means not yet computed. If the folded hash happens to be 0, hashCode repeats the work
     * on every call.
     */
    private int cachedHash;
    private String cachedString;

    /**
     * equals, hashCode and updateDigest dereference key and parent with no null check, so both
     * must be non-null. The six other parts may be null.
     */
    public EngineKey(String key, DigestUpdater parent, int width, int height,
                     DataFetcher sizeKey, DataFetcher scaleKey,
                     PagedLoader formatKey, KeyPartD qualityKey,
                     ResourceTranscoder transformKey, KeyPartE extraKey) {
        this.key = key;
        this.parent = parent;
        this.width = width;
        this.height = height;
        this.sizeKey = sizeKey;
        this.scaleKey = scaleKey;
        this.formatKey = formatKey;
        this.qualityKey = qualityKey;
        this.transformKey = transformKey;
        this.extraKey = extraKey;
    }

    public DigestUpdater getDelegate() {
        if (delegate == null) {
            delegate = new CacheEntry(key, parent);
        }
        return delegate;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            EngineKey other = (EngineKey) o;
            // Each optional part must be null on both sides, or set on both sides with equal ids.
            // The negated XOR returns false on a mismatch, such as formatKey set here but null
            // there, before the following clause could call getKey on the other's null.
            if (key.equals(other.key)
                    && parent.equals(other.parent)
                    && height == other.height && width == other.width
                    && !(formatKey == null ^ (other.formatKey == null))
                    && (formatKey == null || formatKey.getKey().equals(other.formatKey.getKey()))
                    && !(scaleKey == null ^ (other.scaleKey == null))
                    && (scaleKey == null || scaleKey.getId().equals(other.scaleKey.getId()))
                    && !(sizeKey == null ^ (other.sizeKey == null))
                    && (sizeKey == null || sizeKey.getId().equals(other.sizeKey.getId()))
                    && !(qualityKey == null ^ (other.qualityKey == null))
                    && (qualityKey == null || qualityKey.getId().equals(other.qualityKey.getId()))
                    && !(transformKey == null ^ (other.transformKey == null))
                    && (transformKey == null || transformKey.getId().equals(other.transformKey.getId()))
                    && !(extraKey == null ^ (other.extraKey == null))
                    && (extraKey == null || extraKey.getId().equals(other.extraKey.getId()))) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            // Folds with multiplier 31 in the order key, parent, width, height, size, scale,
            // format, quality, transform, extra, with a null part adding 0. For example, after
            // parent the running value h becomes 31*h+width, so a width of 100 gives 31*h+100.
            cachedHash = key.hashCode();
            cachedHash = 31 * cachedHash + parent.hashCode();
            cachedHash = 31 * cachedHash + width;
            cachedHash = 31 * cachedHash + height;
            cachedHash = 31 * cachedHash + (sizeKey != null ? sizeKey.getId().hashCode() : 0);
            cachedHash = 31 * cachedHash + (scaleKey != null ? scaleKey.getId().hashCode() : 0);
            cachedHash = 31 * cachedHash + (formatKey != null ? formatKey.getKey().hashCode() : 0);
            cachedHash = 31 * cachedHash + (qualityKey != null ? qualityKey.getId().hashCode() : 0);
            cachedHash = 31 * cachedHash + (transformKey != null ? transformKey.getId().hashCode() : 0);
            cachedHash = 31 * cachedHash + (extraKey != null ? extraKey.getId().hashCode() : 0);
        }
        return cachedHash;
    }

    @Override
    public String toString() {
        if (cachedString == null) {
            // A null part prints as an empty quoted pair. With all six parts null, key k, parent
            // p, width 100 and height 50, the text reads
            // EngineKey{k+p+[100x50]+''+''+''+''+''+''}.
            cachedString = "EngineKey{"
                    + key
                    + '+'
                    + parent
                    + "+[" + width + 'x' + height + ']'
                    + "+'" + (sizeKey != null ? sizeKey.getId() : "")
                    + '\''
                    + "+'" + (scaleKey != null ? scaleKey.getId() : "")
                    + '\''
                    + '+'
                    + '\''
                    + (formatKey != null ? formatKey.getKey() : "")
                    + '\''
                    + "+'" + (qualityKey != null ? qualityKey.getId() : "")
                    + '\''
                    + "+'" + (transformKey != null ? transformKey.getId() : "")
                    + '\''
                    + "+'" + (extraKey != null ? extraKey.getId() : "")
                    + '\''
                    + '}';
        }
        return cachedString;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // ByteBuffer writes big-endian by default, so width and height become two 4-byte ints, 8
        // bytes in all. Reordering any of the updates below changes every digest.
        byte[] dimensions = ByteBuffer.allocate(8).putInt(width).putInt(height).array();
        parent.updateDigest(messageDigest);
        messageDigest.update(key.getBytes("UTF-8"));
        messageDigest.update(dimensions);
        // A null part and a part whose id is the empty string both add zero bytes, so they produce
        // the same digest.
        messageDigest.update((sizeKey != null ? sizeKey.getId() : "").getBytes("UTF-8"));
        messageDigest.update((scaleKey != null ? scaleKey.getId() : "").getBytes("UTF-8"));
        messageDigest.update((formatKey != null ? formatKey.getKey() : "").getBytes("UTF-8"));
        messageDigest.update((qualityKey != null ? qualityKey.getId() : "").getBytes("UTF-8"));
        // transformKey is not part of the digest
        messageDigest.update((extraKey != null ? extraKey.getId() : "").getBytes("UTF-8"));
    }
}
