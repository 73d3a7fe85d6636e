/*
 * Request builder for a model type that can be read through either an InputStream loader or a
 * ParcelFileDescriptor loader. The constructor builds its load provider for GifDrawable to
 * BitmapDrawableResult from both loaders. asStream hands the same loaders and tracker to a
 * BitmapStreamLoadProvider and returns what the tracker's track call gives back.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamModelRequest<ModelType> extends GenericRequestBuilder<ModelType> {
	private final ModelLoader<ModelType, InputStream> streamLoader;
	private final ModelLoader<ModelType, ParcelFileDescriptor> fileLoader;
	private final RequestManager.TargetTracker transcoder;

	@SuppressWarnings("unchecked")
	private static <A, Z, R> LoadProvider<A, ResourceType, Z, R> buildLoadProvider(ImageLoader2 loader, ModelLoader<A, InputStream> streamLoader, ModelLoader<A, ParcelFileDescriptor> fileLoader, Class<Z> resourceClass,
			Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
		// With neither loader there is nothing to load from, so the provider is null and the
		// superclass receives null.
		if (streamLoader == null && fileLoader == null) {
			return null;
		}

		// The constructor always passes null here, so the transcoder always comes from
		// loader.getEncoder for the two classes.
		if (transcoder == null) {
			transcoder = loader.getEncoder(resourceClass, transcodedClass);
		}
		ResourceDecoder sourceDecoder = loader.getModelLoaderFactory(ResourceType.class, resourceClass);

		StreamPairLoader pairLoader = new StreamPairLoader<>(streamLoader, fileLoader);
		return new LoadProvider<>(pairLoader, transcoder, sourceDecoder);
	}

	StreamModelRequest(Class<ModelType> modelClass, ModelLoader<ModelType, InputStream> streamLoader, ModelLoader<ModelType, ParcelFileDescriptor> fileLoader, Context context, ImageLoader2 loader, RequestTracker requestTracker,
			Lifecycle lifecycle, RequestManager.TargetTracker transcoder) {
		super(context, modelClass, buildLoadProvider(loader, streamLoader, fileLoader, GifDrawable.class, BitmapDrawableResult.class, null), loader, requestTracker, lifecycle);
		this.streamLoader = streamLoader;
		this.fileLoader = fileLoader;
		this.transcoder = transcoder;
	}

	public BitmapStreamLoadProvider<ModelType> asStream() {
		return transcoder.track(new BitmapStreamLoadProvider<ModelType>(this, streamLoader, fileLoader, transcoder));
	}
}
