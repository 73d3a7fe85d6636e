package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;

/**
 * Fetches the data of one image (a stream) for the image library on the calling thread:
 * loadData(priority) opens and returns it, getId() names it; the library's cleanup() releases it
 * and cancel() cancels it.
 */
public interface BlockingDataFetcher<T> extends DataFetcher<T> {

    Object loadData(Priority priority) throws Exception;

    String getId();

    @SuppressWarnings("unchecked")
    @Override
    default void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            T data = (T) loadData(priority);
            if (data == null) {
                callback.onLoadFailed(new Exception("no data for " + getId()));
            } else {
                callback.onDataReady(data);
            }
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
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
