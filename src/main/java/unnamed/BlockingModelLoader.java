package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Turns a model (a contact, a group, an address) into the fetcher of its image data for the image
 * library; the model itself is the cache key.
 */
public interface BlockingModelLoader<T, Y> extends ModelLoader<T, Y> {

    BlockingDataFetcher<Y> getResourceFetcher(T model, int width, int height);

    @Override
    default LoadData<Y> buildLoadData(@NonNull T model, int width, int height, @NonNull Options options) {
        BlockingDataFetcher<Y> fetcher = getResourceFetcher(model, width, height);
        return fetcher == null ? null : new LoadData<Y>(new ObjectKey(model), fetcher);
    }

    @Override
    default boolean handles(@NonNull T model) {
        return true;
    }
}
