package unnamed;

import java.io.IOException;

/**
 * Loads a resource of type Z from a source of type T.
 *
 * @param <T> The type of the source.
 * @param <Z> The type of the resource.
 */
public interface DataFetcher<T, Z> {
    /**
     * Returns an id for the data produced by this loader.
     */
    String getId();

    /**
     * Loads the resource for the given source and sizes.
     */
    Resource<Z> load(T model, int width, int height) throws IOException;
}
