/*
 * Builds a Bitmap request builder whose load provider pairs a stream loader with a file-descriptor
 * loader. The static buildLoadProvider runs inside the super call, so the provider exists before
 * the parent is constructed. The constructor then keeps both loaders, the request builder's
 * imageLoader and the tracker.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class BitmapStreamLoadProvider<ModelType> extends GenericRequestBuilder<ModelType, Bitmap> {
	private final ModelLoader<ModelType, InputStream> streamLoader;
	private final ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
	private final ImageLoader2 modelRegistry;
	private final RequestManager.TargetTracker loadOptions;

	private static <A, R> LoadProvider<A, ResourceType, Bitmap, R> buildLoadProvider(ImageLoader2 imageLoader,
			ModelLoader<A, InputStream> streamLoader, ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader,
			Class<R> resultClass, ResourceTranscoder<Bitmap, R> transcoder) {
		LoadProvider loadProvider;
		// With neither loader there is nothing to load from, so the provider is null.
		if(streamLoader == null && fileDescriptorLoader == null) {
			loadProvider = null;
		} else {
			// The constructor always passes null here, so the transcoder is always looked up from
			// imageLoader for Bitmap to resultClass.
			if(transcoder == null) {
				transcoder = imageLoader.getEncoder(Bitmap.class, resultClass);
			}

			ResourceEncoder encoder = imageLoader.getModelLoaderFactory(ResourceType.class, Bitmap.class);
			StreamPairLoader streamPair = new StreamPairLoader(streamLoader, fileDescriptorLoader);
			loadProvider = new LoadProvider(streamPair, transcoder, encoder);
		}

		return loadProvider;
	}

	BitmapStreamLoadProvider(BaseRequestBuilder<ModelType, ?, ?, ?> requestBuilder, ModelLoader<ModelType, InputStream> streamLoader,
			ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader,
			RequestManager.TargetTracker loadOptions) {
		super(buildLoadProvider(requestBuilder.imageLoader, streamLoader, fileDescriptorLoader, Bitmap.class, null),
				Bitmap.class, requestBuilder);
		this.streamLoader = streamLoader;
		this.fileDescriptorLoader = fileDescriptorLoader;
		this.modelRegistry = requestBuilder.imageLoader;
		this.loadOptions = loadOptions;
	}
}
