package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.ralreno.oncon.application.MyApplication;

/**
 * Builds a model's loader for the image library (a(context, factories)); a() releases it when
 * the loader is replaced.
 */
public interface ef<T, Y> extends ModelLoaderFactory<T, Y> {

    BlockingModelLoader<T, Y> a(android.content.Context context, MultiModelLoaderFactory factories);

    void a();

    @NonNull
    @Override
    default ModelLoader<T, Y> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return a(MyApplication.getInstance(), multiFactory);
    }

    @Override
    default void teardown() {
        a();
    }
}
