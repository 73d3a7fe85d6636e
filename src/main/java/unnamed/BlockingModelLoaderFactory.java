package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.ralreno.oncon.application.MyApplication;

/**
 * Builds a model's loader for the image library (build(context, factories)); the library's
 * teardown() releases it when the loader is replaced.
 */
public interface BlockingModelLoaderFactory<T, Y> extends ModelLoaderFactory<T, Y> {

    BlockingModelLoader<T, Y> build(android.content.Context context, MultiModelLoaderFactory factories);

    @NonNull
    @Override
    default ModelLoader<T, Y> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return build(MyApplication.getInstance(), multiFactory);
    }
}
