package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Builds a load request whose data is decoded into a {@link Bitmap}.
 *
 * @param <ModelType> The type of model representing the resource.
 * @param <TranscodeType> The type of resource that will be transcoded from the intermediate
 *                        resource type.
 */
public class BitmapLoadBuilder<ModelType, TranscodeType> extends ModelRequestBuilder<ModelType, ResourceType, Bitmap, TranscodeType> {
    /**
     * Memory cache and bitmap pool are taken from the source builder's loader context and shared
     * by both default decoders.
     */
    private final MemoryCacheStore glideContext;
    private CachePolicy diskCacheStrategy = CachePolicy.DEFAULT;
    private BitmapDecodeConfig bitmapPool;
    private DataDecoder<InputStream, Bitmap> streamDecoder;
    private DataDecoder<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;

    /**
     * Copies state from another builder and then sets up default decoders for stream and file
     * descriptor input.
     */
    BitmapLoadBuilder(RequestLoadProvider<ModelType, ResourceType, Bitmap, TranscodeType> loadProvider,
                      Class<TranscodeType> transcodeClass, ModelRequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
        glideContext = other.loaderContext.getMemoryCache();
        bitmapPool = other.loaderContext.getBitmapPool();
        // Both default decoders are built over the same cache and pool, so bitmaps they decode
        // draw on one shared pool.
        streamDecoder = new StreamToBitmapDecoder(glideContext, bitmapPool);
        fileDescriptorDecoder = new FileDescriptorToBitmapDecoder(glideContext, bitmapPool);
    }

    /**
     * Sets the decoder that turns the loaded {@link ResourceType} data into a {@link Bitmap}.
     *
     * @param decoder The decoder.
     * @return This request builder.
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> decoder(DataDecoder<ResourceType, Bitmap> decoder) {
        // Each override calls the parent and returns this, so chained calls keep the
        // BitmapLoadBuilder type and its bitmap-only methods.
        super.decoder(decoder);
        return this;
    }

    /**
     * Applies the given bitmap transforms.
     *
     * @param transformation The transforms applied to the decoded {@link Bitmap}.
     * @return This request builder.
     */
    public BitmapLoadBuilder<ModelType, TranscodeType> transforms(BitmapTransform... transformation) {
        // Bitmap transforms go to the same parent transformations list as transformations() does.
        super.transformations(transformation);
        return this;
    }

    /**
     * Applies the loader's center-crop transform.
     *
     * @return This request builder.
     */
    public BitmapLoadBuilder<ModelType, TranscodeType> centerCrop() {
        //noinspection unchecked
        return transforms(loaderContext.getCenterCrop());
    }

    /**
     * Applies the loader's fit-center transform.
     *
     * @return This request builder.
     */
    public BitmapLoadBuilder<ModelType, TranscodeType> fitCenter() {
        //noinspection unchecked
        return transforms(loaderContext.getFitCenter());
    }

    /**
     * Applies the given transformations to the decoded {@link Bitmap}.
     *
     * @param rotatable The transformations applied to the decoded {@link Bitmap}.
     * @return This request builder.
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> transformations(PagedLoader<Bitmap>... rotatable) {
        // Passing several transformations forwards them all in one call to the parent.
        super.transformations(rotatable);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> placeholderId(int resourceId) {
        super.placeholderId(resourceId);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> placeholder(Drawable drawable) {
        super.placeholder(drawable);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> errorId(int resourceId) {
        super.errorId(resourceId);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> listener(
            LoadResultListener<? super ModelType, TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> override(int width, int height) {
        super.override(width, height);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> thumbnail(KeyPartE<ResourceType> v) {
        super.thumbnail(v);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> priority(LoadPriority priority) {
        super.priority(priority);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> load(ModelType model) {
        super.load(model);
        return this;
    }

    /**
     * Returns a copy of this request builder.
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> copy() {
        // The cast holds only if the parent copy returns an object of this class.
        return (BitmapLoadBuilder<ModelType, TranscodeType>) super.copy();
    }

    /**
     * clone delegates to copy, so cloning and copying give the same result and never throw
     * CloneNotSupportedException here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BitmapLoadBuilder<ModelType, TranscodeType> signature(DigestUpdater d) {
        super.signature(d);
        return this;
    }

    /**
     * Overridden only to return the parent's target unchanged.
     */
    @Override
    public ViewLoadTarget<TranscodeType> into(ImageView view) {
        return super.into(view);
    }

    /**
     * Parent hook that maps to this builder's fitCenter, which applies the loader's fit-center
     * transform.
     */
    @Override
    void applyFitCenter() {
        fitCenter();
    }

    /**
     * Parent hook that maps to this builder's centerCrop, which applies the loader's center-crop
     * transform.
     */
    @Override
    void applyCenterCrop() {
        centerCrop();
    }
}
