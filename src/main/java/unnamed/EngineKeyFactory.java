/*
 * Creates EngineKey instances, passing every argument straight through in the constructor's order,
 * with sizeKey before scaleKey.
 */
package unnamed;

class EngineKeyFactory {
    public EngineKey create(String key, DigestUpdater parent, int width, int height, DataFetcher sizeKey, DataFetcher scaleKey, PagedLoader formatKey, KeyPartD qualityKey, ResourceTranscoder transformKey, KeyPartE extraKey) {
        return new EngineKey(key, parent, width, height, sizeKey, scaleKey, formatKey, qualityKey, transformKey, extraKey);
    }
}
