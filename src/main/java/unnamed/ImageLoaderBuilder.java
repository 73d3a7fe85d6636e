/*
 * Assembles an ImageLoader2, giving each collaborator that is still null a default. One
 * MemorySizeCalculator sizes both the memory cache and the decode cache. The BitmapPool engine is
 * created last because it needs the decode cache, the disk cache factory and both executors.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public class ImageLoaderBuilder {

	private final Context context;
	private BitmapDecodeConfig decodeFormat;
	private BitmapPool engine;
	private ExecutorService diskExecutor;
	private ExecutorService executor;
	private MemoryCache memoryCache;
	private DecodeCache bitmapPool;
	private DiskCache.DiskCacheFactory diskCacheFactory;

	public ImageLoaderBuilder(Context context) {
		// Keeps the application context, so neither the builder nor the loader holds on to an
		// activity.
		this.context = context.getApplicationContext();
	}

	ImageLoader2 build() {

		if (diskExecutor == null) {
			// Disk work gets one thread per processor and at least one, so 4 cores give 4 threads;
			// the other executor below has a single thread.
			int diskCacheCore = Math.max(1, Runtime.getRuntime()
					.availableProcessors());
			diskExecutor = new PriorityExecutor(diskCacheCore);
		}

		if (executor == null) {
			executor = new PriorityExecutor(1);
		}

		MemorySizeCalculator calculator = new MemorySizeCalculator(context);

		if (memoryCache == null) {
			if (Build.VERSION.SDK_INT >= 11) {
				int size = calculator.getMemoryCacheSize();
				memoryCache = new LruMemoryCache(size);
			} else {
				memoryCache = new SimpleMemoryCache();
			}
		}

		if (bitmapPool == null) {
			bitmapPool = new LruDecodeCache(calculator.getBitmapPoolSize());
		}

		if (diskCacheFactory == null) {
			diskCacheFactory = new InternalDiskCacheFactory(context);
		}

		if (decodeFormat == null) {
			decodeFormat = BitmapDecodeConfig.DEFAULT_CONFIG;
		}

		if (engine == null) {
			engine = new BitmapPool(bitmapPool, diskCacheFactory, executor,
					diskExecutor);
		}

		return new ImageLoader2(engine, bitmapPool, memoryCache, context,
				decodeFormat);
	}
}
