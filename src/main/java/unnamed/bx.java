package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;

/**
 * Fetches the data of one image (a stream) for the image library: a(priority) opens it, a()
 * releases it, b() names it, c() cancels it.
 */
public interface bx<T> extends DataFetcher<T> {

    Object a(Priority priority) throws Exception;

    void a();

    String b();

    void c();

    @SuppressWarnings("unchecked")
    @Override
    default void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            T data = (T) a(priority);
            if (data == null) {
                callback.onLoadFailed(new Exception("no data for " + b()));
            } else {
                callback.onDataReady(data);
            }
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    default void cleanup() {
        a();
    }

    @Override
    default void cancel() {
        c();
    }

    /** every fetcher of the app delivers a stream */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    default Class<T> getDataClass() {
        return (Class<T>) (Class<?>) InputStream.class;
    }

    @NonNull
    @Override
    default DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
