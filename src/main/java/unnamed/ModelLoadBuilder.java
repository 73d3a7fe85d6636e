/*
 * Request builder whose resource type is also its final output type. Before the superclass
 * constructor runs, the static createLoadProvider combines three things into a LoadProvider: the
 * model loader, a decoder that the image loader looks up for the data and resource classes, and
 * the default transcoder. The constructor then keeps the loader, both classes and the target
 * tracker.
 */
package unnamed;

import android.content.Context;

public class ModelLoadBuilder<ModelType, DataType, ResourceType> extends ModelRequestBuilder<ModelType, DataType, ResourceType, ResourceType> {
    private final ModelLoader<ModelType, DataType> modelLoader;
    private final Class<DataType> dataClass;
    private final Class<ResourceType> resourceClass;
    private final RequestManager.TargetTracker callbacks;


    /**
     * It must be static because it runs inside the super call, before any field of this instance
     * is set.
     */
    private static <A, T, Z, R> DataLoadProvider<A, T, Z, R> createLoadProvider(ImageLoader2 imageLoader,
                                                                                ModelLoader<A, T> modelLoader,
                                                                                Class<T> dataClass, Class<Z> resourceClass,
                                                                                ResourceTranscoder<Z, R> transcoder) {
        // The decoder is chosen by the data class together with the resource class.
        ResourceDecoder decoder = imageLoader.getModelLoaderFactory(dataClass, resourceClass);
        return new LoadProvider<>(modelLoader, transcoder, decoder);
    }

    ModelLoadBuilder(Context context, ImageLoader2 imageLoader,
                Class<ModelType> modelClass, ModelLoader<ModelType, DataType> modelLoader,
                Class<DataType> dataClass, Class<ResourceType> resourceClass, RequestTracker requestTracker,
                Lifecycle lifecycle, RequestManager.TargetTracker targetTracker) {
        super(context, modelClass, createLoadProvider(imageLoader, modelLoader, dataClass, resourceClass, TranscoderFactory.getDefault()), resourceClass, imageLoader, requestTracker, lifecycle);
        this.modelLoader = modelLoader;
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.callbacks = targetTracker;
    }
}
