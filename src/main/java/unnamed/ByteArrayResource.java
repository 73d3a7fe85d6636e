/*
 * Serves an in-memory byte array as an InputStream for the DataFetcher2 contract: loadData
 * delegates to openStream, which ignores the priority and wraps the array in a new stream on each
 * call. cancel and cleanup have nothing to release.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayResource implements DataFetcher2<InputStream> {
    private final byte[] data;
    private final String name;


    @Override
    public InputStream loadData(FetchPriority priority) throws Exception {
        return openStream(priority);
    }

    public ByteArrayResource(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    public InputStream openStream(FetchPriority priority) {
        // A fresh stream per call means every load reads from the first byte, whatever earlier
        // streams consumed.
        return new ByteArrayInputStream(data);
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }
}
