/*
 * Base fetcher for one asset at a fixed path. fetch asks the subclass to open the asset and keeps
 * the result. cleanup later hands that same object back to the subclass to close. Subclasses
 * supply only the open and close steps.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public abstract class AssetFetcher<T> implements DataFetcher2<T> {
    private final AssetManager assetManager;
    private final String assetPath;
    private T data;

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        super();
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    protected abstract T openData(AssetManager assetManager, String assetPath) throws IOException;

    protected abstract void closeData(T data) throws IOException;

    @Override
    public T fetch(Priority priority) throws Exception {
        this.data = this.openData(this.assetManager, this.assetPath);
        return this.data;
    }

    @Override
    public void cleanup() {
        // There is nothing to close if fetch was never called or opened nothing. A close failure
        // is only logged at verbose level and is not rethrown.
        if (this.data != null) {
            try {
                this.closeData(this.data);
            } catch (IOException e) {
                if (Log.isLoggable("AssetUriFetcher", 2)) {
                    Log.v("AssetUriFetcher", "Failed to close data", e);
                }
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public String getPath() {
        return this.assetPath;
    }
}
