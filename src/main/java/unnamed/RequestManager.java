/*
 * Ties image load requests to a Lifecycle: start resumes, stop pauses and destroy clears the
 * shared RequestTracker, while a connectivity monitor restarts requests when the network returns.
 * Its builder methods create request builders that share the tracker, lifecycle and GlideContext,
 * and each new builder passes through TargetTracker, which reports it to the RequestListener when
 * one is set. Pausing, resuming and the paused check must run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class RequestManager implements LifecycleListener {

    private final Context context;
    private final Lifecycle lifecycle;
    private final RequestManagerTreeNode treeNode;
    private final RequestTracker requestTracker;
    private final GlideContext glide;
    private final TargetTracker targetTracker;

    public interface RequestListener {
        <T> void onRequestCreated(ModelRequestBuilder<T, ?, ?, ?> requestBuilder);
    }

    private RequestListener listener;

    /**
     * Static so it holds only the tracker, not the manager; losing the connection does nothing,
     * and only regaining it restarts requests.
     */
    static class ConnectivityListener implements ConnectivityMonitor.ConnectivityListener {
        private final RequestTracker requestTracker;

        public ConnectivityListener(RequestTracker requestTracker) {
            this.requestTracker = requestTracker;
        }

        @Override
        public void onConnectivityChanged(boolean isConnected) {
            if (isConnected) {
                requestTracker.restartRequests();
            }
        }
    }

    public RequestManager(Context context, final Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        // Uses a fresh tracker and the default monitor factory; the package-private constructor
        // lets both be supplied.
        this(context, lifecycle, treeNode, new RequestTracker(), new ConnectivityMonitorFactory());
    }

    RequestManager(Context context, final Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                   RequestTracker requestTracker, ConnectivityMonitorFactory factory) {
        // Only the application context is kept, so the manager holds no reference to an activity;
        // the original context still goes to GlideContext and the monitor factory.
        this.context = context.getApplicationContext();
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.requestTracker = requestTracker;
        this.glide = GlideContext.getInstance(context);
        this.targetTracker = new TargetTracker();

        ConnectivityMonitor connectivityMonitor = factory.build(context, new ConnectivityListener(requestTracker));

        // Off the main thread the listener registration is posted to run on the main thread;
        // on the main thread it is added at once.
        if (!ThreadChecker.isMainThread()) {
            // Until this posted task runs, lifecycle events do not reach this manager.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    lifecycle.addListener(RequestManager.this);
                }
            });
        } else {
            lifecycle.addListener(this);
        }
        // The monitor is added at once on any thread, unlike the manager itself.
        lifecycle.addListener(connectivityMonitor);
    }

    /**
     * Memory callbacks go straight to GlideContext: trimming passes the given level, low memory
     * calls clearMemory.
     */
    public void onTrimMemory(int level) {
        glide.trimMemory(level);
    }

    public void onLowMemory() {
        glide.clearMemory();
    }

    @Override
    public void onStart() {
        resumeRequests();
    }

    @Override
    public void onStop() {
        pauseRequests();
    }

    @Override
    public void onDestroy() {
        // Destroy clears the tracked requests instead of only pausing them.
        requestTracker.clearRequests();
    }

    class TargetTracker {
        /**
         * Returns the same builder it was given, so creation expressions can be wrapped inline.
         */
        public <A, X extends ModelRequestBuilder<A, ?, ?, ?>> X track(X rb) {
            if (listener != null) {
                listener.onRequestCreated(rb);
            }
            return rb;
        }
    }

    public boolean isPaused() {
        ThreadChecker.assertMainThread();
        return requestTracker.isPaused();
    }

    public void pauseRequests() {
        ThreadChecker.assertMainThread();
        requestTracker.pauseRequests();
    }

    public void resumeRequests() {
        ThreadChecker.assertMainThread();
        requestTracker.resumeRequests();
    }

    /**
     * Creates a builder for requests that load the given resource class through the given
     * {@link ModelLoader}.
     */
    @SuppressWarnings("unchecked")
    public <A, T> ModelTypeBuilder<A, T> buildModelTypeRequest(ModelLoader<A, T> modelLoader,
                                                               Class<T> resourceClass) {
        return new ModelTypeBuilder<A, T>(modelLoader, resourceClass);
    }

    /**
     * Builds requests that load a resource of type {@code T} from models of type {@code A}.
     */
    public final class ModelTypeBuilder<A, T> {
        private final Class<T> modelClass;
        private final ModelLoader<A, T> modelLoader;

        ModelTypeBuilder(ModelLoader<A, T> modelLoader, Class<T> modelClass) {
            this.modelLoader = modelLoader;
            this.modelClass = modelClass;
        }

        /**
         * Sets the model that the request will load from.
         */
        public ModelLoadBuilder loadModel(A model) {
            return new ModelLoadBuilder(model);
        }

        /**
         * Finishes building requests for the chosen model.
         */
        public final class ModelLoadBuilder {
            /**
             * Always true, since the only constructor sets it; asType therefore always applies the
             * model.
             */
            private final boolean isModelSet;
            private final A model;
            private final Class<A> modelClass;

            ModelLoadBuilder(A model) {
                this.isModelSet = true;
                this.model = model;
                // A null model leaves the model class null.
                this.modelClass = classOf(model);
            }

            /**
             * Creates a request that transcodes the loaded resource to the given class.
             */
            public <Z> TranscodeRequestBuilder<A, T, Z> asType(Class<Z> resourceType) {
                // The builder is tracked before the model is set, so a RequestListener sees it
                // without a model.
                TranscodeRequestBuilder mlb = targetTracker.track(new TranscodeRequestBuilder<A, T, Z>(
                        context, glide, modelClass, modelLoader, ModelTypeBuilder.this.modelClass,
                        resourceType, requestTracker, lifecycle, targetTracker));
                if (isModelSet) {
                    mlb.model(model);
                }
                return mlb;
            }
        }
    }

    public <T> StreamModelRequest<T> load(T model) {
        Class<T> resourceClass = classOf(model);
        // A null model gives a null class, which skips the unknown-type check in buildRequestType.
        return (StreamModelRequest<T>) buildRequestType(resourceClass).load(model);
    }

    /**
     * Starts a request for models of the given class.
     */
    public <T> StreamModelRequest<T> fromClass(Class<T> resourceClass) {
        return buildRequestType(resourceClass);
    }

    /**
     * Returns the class of the model, or null if the model is null.
     */
    @SuppressWarnings("unchecked")
    static <T> Class<T> classOf(T model) {
        return model != null ? (Class<T>) model.getClass() : null;
    }

    /**
     * Builds a request for models of the given class; fails if no model loader is registered for it.
     */
    private <T> StreamModelRequest<T> buildRequestType(Class<T> resourceClass) {
        ModelLoader<T, InputStream> streamModelLoader = GlideContext.buildStreamLoader(resourceClass, context);
        ModelLoader<T, ParcelFileDescriptor> fileDescriptorModelLoader = GlideContext.buildFileDescriptorLoader(resourceClass, context);
        // One registered loader, stream or file descriptor, is enough; only a non-null class with
        // neither throws, e.g. a custom model class with no loaders registered.
        if (resourceClass != null && streamModelLoader == null && fileDescriptorModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + resourceClass
                    + ". You must provide a Model of a type for which there is a registered ModelLoader,"
                    + " if you are using a custom model, you must first call Glide#register with"
                    + " a ModelLoaderFactory for your custom model class");
        }

        return targetTracker.track(new StreamModelRequest<T>(resourceClass, streamModelLoader,
                fileDescriptorModelLoader, context, glide, requestTracker, lifecycle, targetTracker));
    }

    public StreamModelRequest<String> loadString(String model) {
        return (StreamModelRequest<String>) stringRequestBuilder().load(model);
    }

    public StreamModelRequest<String> stringRequestBuilder() {
        return buildRequestType(String.class);
    }

    public StreamModelRequest<Integer> loadInteger(Integer model) {
        return (StreamModelRequest<Integer>) integerRequestBuilder().load(model);
    }

    public StreamModelRequest<Integer> integerRequestBuilder() {
        // Unlike string requests, Integer requests also get a signature taken from
        // ApplicationContextHelper for this context.
        return (StreamModelRequest<Integer>) buildRequestType(Integer.class).signature(ApplicationContextHelper.get(context));
    }

}
