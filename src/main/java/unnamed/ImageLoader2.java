/*
 * Process-wide image loading hub. The constructor wires the supplied pools and caches into three
 * registries: decoders keyed by source and resource class, model loaders held by
 * diskCacheProvider, and encoders that turn decoded bitmaps and GIFs into drawable results.
 * getInstance builds the one shared instance through ImageLoaderBuilder and plugin modules, and
 * static helpers such as buildModelLoader query it. memoryCache is shared by every decoder,
 * encoder and ResourceLoader built here, so clearMemory and trimMemory affect all of them.
 * clearMemory, trimMemory and clearTarget must run on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ImageLoader2 {
    private final Handler mainHandler;
    private final Engine engine;
    private final BitmapPool bitmapPool;
    private final ModelLoaderRegistry encoderRegistry;
    private final ModelLoaderFactory modelLoaderFactory;
    private final DataProcessor dataProcessor;
    private final DecodeCache decodeCache;
    private final MemoryCache memoryCache;
    private final RequestTracker2 targetTracker = new RequestTracker2();
    private final ResourceDecoder resourceDecoder;
    private final DiskCacheProvider diskCacheProvider;
    private final ResourceLoader bitmapPreFiller;
    private final ResourceRecycler resourceRecycler;
    private final ResourceLoader bitmapRecycler;
    /**
     * volatile so the double-checked read in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile ImageLoader2 instance;

    /**
     * Package-private so instances come from ImageLoaderBuilder.build(); the arrayPool argument is
     * stored as decodeCache.
     */
    ImageLoader2(BitmapPool bitmapPool, DecodeCache arrayPool,
                 MemoryCache memoryCache, Context context,
                 Engine engine) {
        // Created first because the encoder registrations near the end of the constructor write
        // into it.
        encoderRegistry = new ModelLoaderRegistry();
        this.bitmapPool = bitmapPool;
        this.memoryCache = memoryCache;
        this.decodeCache = arrayPool;
        this.engine = engine;
        // Must exist before the registerModelLoader calls below, which store their factories in
        // this provider.
        diskCacheProvider = new DiskCacheProvider(context);
        // Bound to the main looper, so work posted here runs on the UI thread whichever thread
        // built the instance.
        mainHandler = new Handler(Looper.getMainLooper());
        dataProcessor = new DataProcessor(arrayPool, memoryCache, engine);
        modelLoaderFactory = new ModelLoaderFactory();
        StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(memoryCache, engine);
        modelLoaderFactory.register(InputStream.class, Bitmap.class, streamBitmapDecoder);
        FileBitmapDecoder fileBitmapDecoder = new FileBitmapDecoder(memoryCache, engine);
        modelLoaderFactory.register(ParcelFileDescriptor.class, Bitmap.class, fileBitmapDecoder);
        // The stream and file decoder instances created just above are reused here for
        // ByteBufferWrapper sources, and the pair is reused again inside the StreamGifLoader.
        ImageDecoderPair decoderPair = new ImageDecoderPair(streamBitmapDecoder, fileBitmapDecoder);
        modelLoaderFactory.register(ByteBufferWrapper.class, Bitmap.class, decoderPair);
        StreamGifDecoder gifDecoder = new StreamGifDecoder(context, memoryCache);
        modelLoaderFactory.register(InputStream.class, GifDecoder.class, gifDecoder);
        modelLoaderFactory.register(ByteBufferWrapper.class, GifDrawable.class, new StreamGifLoader(
                decoderPair,
                gifDecoder,
                memoryCache));
        modelLoaderFactory.register(InputStream.class, File.class, new FileStreamLoader());
        // int and Integer are registered separately because int.class and Integer.class are
        // different class keys, so a lookup with either one finds a factory.
        registerModelLoader(File.class, ParcelFileDescriptor.class, new FileDescriptorLoader.Factory());
        registerModelLoader(File.class, InputStream.class, new FileStreamFetcher.Factory());
        registerModelLoader(int.class, ParcelFileDescriptor.class, new IntDescriptorLoader.Factory());
        registerModelLoader(int.class, InputStream.class, new IntStreamLoader.Factory());
        registerModelLoader(Integer.class, ParcelFileDescriptor.class, new IntDescriptorLoader.Factory());
        registerModelLoader(Integer.class, InputStream.class, new IntStreamLoader.Factory());
        registerModelLoader(String.class, ParcelFileDescriptor.class, new StringDescriptorLoader.Factory());
        registerModelLoader(String.class, InputStream.class, new StringStreamLoader.Factory());
        registerModelLoader(Uri.class, ParcelFileDescriptor.class, new UriDescriptorLoader.Factory());
        registerModelLoader(Uri.class, InputStream.class, new UriStreamLoader.Factory());
        registerModelLoader(URL.class, InputStream.class, new UrlStreamLoader.Factory());
        registerModelLoader(ByteArrayWrapper.class, InputStream.class, new ByteArrayLoader.Factory());
        registerModelLoader(byte[].class, InputStream.class, new ByteArrayStreamLoader.Factory());
        // Both encoders are built on the application Resources and memoryCache; the GIF path wraps
        // a second BitmapDrawableEncoder in a DrawableTranscoder.
        encoderRegistry.register(Bitmap.class, BitmapDrawable2.class, new BitmapDrawableEncoder(context.getResources(), memoryCache));
        encoderRegistry.register(GifDrawable.class, BitmapDrawableResult.class, new DrawableTranscoder(new BitmapDrawableEncoder(context.getResources(), memoryCache)));
        resourceDecoder = new ResourceDecoder(memoryCache);
        // The two ResourceLoaders share memoryCache and differ only in the helper they wrap:
        // resourceDecoder here, resourceRecycler below.
        bitmapPreFiller = new ResourceLoader(memoryCache, resourceDecoder);
        resourceRecycler = new ResourceRecycler(memoryCache);
        bitmapRecycler = new ResourceLoader(memoryCache, resourceRecycler);
    }

    /**
     * The second null check inside the lock lets only one caller build the instance when several
     * threads make the first call at once. The context is replaced by the application context so
     * the singleton holds no Activity. Each module's applyOptions runs before build() so it can
     * change the builder, and registerComponents runs afterwards because it needs the built
     * instance.
     */
    public static ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    context = context.getApplicationContext();
                    List<ModuleRegistrar> modules = new ModuleLoader(context).getModules();
                    ImageLoaderBuilder imageLoaderBuilder = new ImageLoaderBuilder(context);
                    for (ModuleRegistrar module : modules) {
                        module.applyOptions(context, imageLoaderBuilder);
                    }
                    instance = imageLoaderBuilder.build();
                    for (ModuleRegistrar registerComponents : modules) {
                        registerComponents.registerComponents(context, instance);
                    }
                }
            }
        }
        return instance;
    }

    public MemoryCache getMemoryCache() {
        return this.memoryCache;
    }

    <Z, R> Encoder<Z, R> getEncoder(Class<Z> resourceClass, Class<R> transcodeClass) {
        return this.encoderRegistry.get(resourceClass, transcodeClass);
    }

    <T, Z> DataFetcherFactory<T, Z> getModelLoaderFactory(Class<T> modelClass, Class<Z> resourceClass) {
        return this.modelLoaderFactory.get(modelClass, resourceClass);
    }

    <R> ViewTarget<R> buildTarget(ImageView view, Class<R> transcodeClass) {
        return this.targetTracker.buildTarget(view, transcodeClass);
    }

    BitmapPool getBitmapPool() {
        return this.bitmapPool;
    }

    ResourceDecoder getResourceDecoder() {
        return this.resourceDecoder;
    }

    ResourceRecycler getResourceRecycler() {
        return this.resourceRecycler;
    }

    /**
     * Returns the ResourceLoader that wraps resourceDecoder.
     */
    ResourceLoader getBitmapRecycler() {
        return this.bitmapPreFiller;
    }

    /**
     * Returns the ResourceLoader that wraps resourceRecycler.
     */
    ResourceLoader getBitmapPreFiller() {
        return this.bitmapRecycler;
    }

    Engine getEngine() {
        return this.engine;
    }

    private DiskCacheProvider getDiskCacheProvider() {
        return this.diskCacheProvider;
    }

    /**
     * Empties the decode cache and then the memory cache; the assertion rejects calls from any
     * thread other than the main one.
     */
    public void clearMemory() {
        ThreadChecker.assertMainThread();
        this.decodeCache.clearMemory();
        this.memoryCache.clearMemory();
    }

    /**
     * The same level is passed unchanged to both caches, so each cache decides how much to drop at
     * that level.
     */
    public void trimMemory(int level) {
        ThreadChecker.assertMainThread();
        this.decodeCache.trimMemory(level);
        this.memoryCache.trimMemory(level);
    }

    /**
     * Clears the target's request and then detaches it, so a later load on the same target starts
     * with no stale request; a target with no request is left alone.
     */
    public static void clearTarget(ViewTarget<?> target) {
        ThreadChecker.assertMainThread();
        Request request = target.getRequest();
        if (request != null) {
            request.clear();
            target.setRequest(null);
        }
    }

    /**
     * When the provider already held a factory for this model/resource pair, register returns it
     * and it is torn down, so registering a pair twice leaves one live factory.
     */
    public <T, Y> void registerModelLoader(Class<T> modelClass, Class<Y> resourceClass, ModelLoaderRegistrar<T, Y> factory) {
        ModelLoaderRegistrar oldFactory = this.diskCacheProvider.register(modelClass, resourceClass, factory);
        if (oldFactory != null) {
            oldFactory.teardown();
        }
    }

    /**
     * A null model class is logged at debug level (3) and yields null, so callers must handle a
     * missing loader. Otherwise getInstance builds the singleton if needed before the lookup.
     */
    public static <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> resourceClass, Context context) {
        if (modelClass == null) {
            if (Log.isLoggable("Glide", 3)) {
                Log.d("Glide", "Unable to load null model, setting placeholder only");
            }
            return null;
        }
        return getInstance(context).getDiskCacheProvider().buildModelLoader(modelClass, resourceClass);
    }

    /**
     * Shorthand for buildModelLoader with InputStream as the resource class.
     */
    public static <T> ModelLoader<T, InputStream> buildStreamLoader(Class<T> modelClass, Context context) {
        return buildModelLoader(modelClass, InputStream.class, context);
    }

    /**
     * Shorthand for buildModelLoader with ParcelFileDescriptor as the resource class.
     */
    public static <T> ModelLoader<T, ParcelFileDescriptor> buildFileDescriptorLoader(Class<T> modelClass, Context context) {
        return buildModelLoader(modelClass, ParcelFileDescriptor.class, context);
    }

    public static RequestManager getRequestManager(Context context) {
        return RequestManagerRetriever.get().get(context);
    }

    public static RequestManager getActivityRequestManager(Activity activity) {
        return RequestManagerRetriever.get().get(activity);
    }
}
