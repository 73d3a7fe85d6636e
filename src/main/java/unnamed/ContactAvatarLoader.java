/*
 * Creates an AvatarFetcher for each ContactKey request, first canonicalising the key through a
 * Glide ModelCache when one is given. ContactKey equality uses only contactId, so the first key
 * stored for a contact is the instance every later request passes on. Factory gives every loader
 * it builds the same 500-entry cache.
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
public class ContactAvatarLoader implements BlockingModelLoader<ContactKey, InputStream> {
    private final ModelCache<ContactKey, ContactKey> cache;

    /**
     * Without a cache each request keeps its own key instance.
     */
    public ContactAvatarLoader() {
        this(null);
    }

    public ContactAvatarLoader(ModelCache<ContactKey, ContactKey> cache) {
        this.cache = cache;
    }

    @Override
    public BlockingDataFetcher<InputStream> getResourceFetcher(ContactKey model, int width, int height) {
        if (cache != null) {
            // Width and height are ignored; every lookup uses 0x0, so all sizes share one entry
            // per contact.
            ContactKey result = cache.get(model, 0, 0);
            if (result == null) {
                cache.put(model, 0, 0, model);
            } else {
                model = result;
            }
        }
        return new AvatarFetcher(model);
    }

    /**
     * The default factory for {@link ContactAvatarLoader}s.
     */
    public static class Factory implements BlockingModelLoaderFactory<ContactKey, InputStream> {
        /**
         * Shared by all loaders this factory builds, so canonical keys are shared across them.
         */
        private final ModelCache<ContactKey, ContactKey> cache = new ModelCache<ContactKey, ContactKey>(500);

        @Override
        public BlockingModelLoader<ContactKey, InputStream> build(Context context, MultiModelLoaderFactory factories) {
            return new ContactAvatarLoader(cache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
