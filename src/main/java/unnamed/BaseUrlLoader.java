package unnamed;

import android.content.Context;

import com.bumptech.glide.Priority;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from the address a model gives for the wanted size (getUrl(model, width, height)).
 */
public abstract class BaseUrlLoader<T> implements BlockingModelLoader<T, InputStream> {
    protected final Context context;

    public BaseUrlLoader(Context context) {
        this.context = context;
    }

    protected abstract String getUrl(T model, int width, int height);

    @Override
    public BlockingDataFetcher<InputStream> getResourceFetcher(T model, int width, int height) {
        final String url = getUrl(model, width, height);
        return new BlockingDataFetcher<InputStream>() {
            private HttpURLConnection connection;
            private InputStream stream;

            @Override
            public Object loadData(Priority priority) throws Exception {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
                }
                stream = connection.getInputStream();
                return stream;
            }

            @Override
            public void cleanup() {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception e) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            @Override
            public String getId() {
                return url;
            }

            @Override
            public void cancel() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
