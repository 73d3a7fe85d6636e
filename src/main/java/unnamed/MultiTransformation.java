/*
 * Chains several PagedLoaders into one. loadPage gives each loader, in order, the result of the
 * one before and returns the last result. getKey concatenates the loaders' keys and builds that
 * string only once.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements PagedLoader<T> {
    private final Collection<? extends PagedLoader<T>> transformations;
    private String cacheKey;

    @SafeVarargs
    public MultiTransformation(PagedLoader<T>... transformations) {
        // An empty loader list is rejected, so loadPage always runs at least one loader.
        if(transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }

        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public DataSource<T> loadPage(DataSource<T> source, int pageNumber, int pageSize) {
        DataSource<T> previous = source;
        DataSource<T> current = source;

        for(PagedLoader<T> transformation :transformations) {
            current = transformation.loadPage(previous, pageNumber, pageSize);

            // An intermediate result is refreshed once the next loader has replaced it. The
            // original source and any result passed on unchanged are left alone. Example: with
            // loaders A and B, A's result s1 is refreshed only if B returns something other than
            // s1.
            if(previous!=null && !previous.equals(source) && !previous.equals(current)) {
                previous.refresh();
            }

            previous = current;
        }

        return current;
    }

    @Override
    public String getKey() {
        if(cacheKey==null) {
            StringBuilder sb = new StringBuilder();

            for(PagedLoader<T> transformation : transformations) {
                sb.append(transformation.getKey());
            }

            cacheKey = sb.toString();
        }

        return cacheKey;
    }
}
