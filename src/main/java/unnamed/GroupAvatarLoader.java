/*
 * Creates a GroupAvatarFetcher per GroupKey, canonicalising keys through a ModelCache when one is
 * provided. GroupKey equality uses only contactId, so the first key stored for a group is what
 * every later request passes on, member list included. Factory shares one 500-entry cache across
 * every loader it builds.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * 头像加载管理器
 * <p>
 */
public class GroupAvatarLoader implements BlockingModelLoader<GroupKey, InputStream> {
    private final ModelCache<GroupKey, GroupKey> cache;

    public GroupAvatarLoader() {
        this(null);
    }

    public GroupAvatarLoader(ModelCache<GroupKey, GroupKey> cache) {
        this.cache = cache;
    }

    @Override
    public BlockingDataFetcher<InputStream> getResourceFetcher(GroupKey model, int width, int height) {
        // The requested size is ignored; every lookup uses 0x0, giving one entry per group.
        if (cache != null) {
            GroupKey result = cache.get(model, 0, 0);
            if (result == null) {
                cache.put(model, 0, 0, model);
            } else {
                model = result;
            }
        }
        return new GroupAvatarFetcher(model);
    }

    /**
     * The default factory for {@link GroupAvatarLoader}s.
     */
    public static class Factory implements BlockingModelLoaderFactory<GroupKey, InputStream> {
        /**
         * Shared by all loaders this factory builds.
         */
        private final ModelCache<GroupKey, GroupKey> cache = new ModelCache<GroupKey, GroupKey>(500);

        @Override
        public BlockingModelLoader<GroupKey, InputStream> build(Context context, MultiModelLoaderFactory factories) {
            return new GroupAvatarLoader(cache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
