package unnamed;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * The image library's loaders, as handed to a loader factory when it builds its loader.
 */
public class ds {
    /**
     * A factory asks these for other loaders when it builds its own.
     */
    public final MultiModelLoaderFactory factories;

    public ds(MultiModelLoaderFactory factories) {
        this.factories = factories;
    }
}
