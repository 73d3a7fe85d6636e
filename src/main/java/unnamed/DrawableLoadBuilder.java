/*
 * Typed fluent builder for loading a model into a BitmapDrawableResult. Each setter forwards to
 * ModelRequestBuilder and returns this, so chained calls keep the subclass type. The class has no
 * fields of its own; every setting lives in the parent. Bitmap transformations are wrapped so they
 * apply to the decoded image resource. centerCrop and fitCenter take their transforms from the
 * engine, and every new builder starts with a cross-fade animation factory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableLoadBuilder<ModelType> extends ModelRequestBuilder<ModelType, ByteBufferWrapper, ImageResourceWrapper, BitmapDrawableResult> {
    DrawableLoadBuilder(Context context, Class<ModelType> modelClass, ModelLoadProvider<ModelType, ByteBufferWrapper, ImageResourceWrapper, BitmapDrawableResult> loadProvider, ImageEngine imageEngine, RequestRegistry requestRegistry, LifecycleHandler lifecycle) {
        super(context, modelClass, loadProvider, BitmapDrawableResult.class, imageEngine, requestRegistry, lifecycle);
        // Called in the constructor, so each builder has a cross-fade animation factory before any
        // caller setting is applied.
        setCrossFade();
    }

    public DrawableLoadBuilder<ModelType> setDecoder(KeyPart<ByteBufferWrapper, ImageResourceWrapper> decoder) {
        super.setDecoder(decoder);
        return this;
    }

    /**
     * The cast to KeyPartC[] routes this call to the KeyPartC<Bitmap> overload below, which wraps
     * each transformer for the resource type.
     */
    public DrawableLoadBuilder<ModelType> transform(BitmapTransformer... transformers) {
        return transform((KeyPartC[]) transformers);
    }

    @Override
    void applyCenterCrop() {
        centerCrop();
    }

    public DrawableLoadBuilder<ModelType> centerCrop() {
        return transformGif(engine.centerCropTransform());
    }

    @Override
    void applyFitCenter() {
        fitCenter();
    }

    public DrawableLoadBuilder<ModelType> fitCenter() {
        return transformGif(engine.fitCenterTransform());
    }

    public DrawableLoadBuilder<ModelType> transform(KeyPartC<Bitmap>... transformations) {
        // wraps each bitmap transformation so it applies to the decoded resource type
        BitmapWrapperTransform[] wrapped = new BitmapWrapperTransform[transformations.length];
        for (int i = 0; i < transformations.length; i++) {
            // Every wrapper shares the engine's bitmap pool. An empty argument gives an empty
            // wrapped array, which is still passed on.
            wrapped[i] = new BitmapWrapperTransform(engine.bitmapPool(), transformations[i]);
        }
        return transformGif(wrapped);
    }

    public DrawableLoadBuilder<ModelType> transformGif(KeyPartC<ImageResourceWrapper>... transformations) {
        super.transformGif(transformations);
        return this;
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot change what runs
     * during construction.
     */
    public final DrawableLoadBuilder<ModelType> setCrossFade() {
        super.setAnimationFactory(new CrossFadeFactory());
        return this;
    }

    public DrawableLoadBuilder<ModelType> placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    public DrawableLoadBuilder<ModelType> placeholder(Drawable drawable) {
        super.placeholder(drawable);
        return this;
    }

    public DrawableLoadBuilder<ModelType> error(int resourceId) {
        super.error(resourceId);
        return this;
    }

    public DrawableLoadBuilder<ModelType> listener(LoadListener<? super ModelType, BitmapDrawableResult> loadListener) {
        super.listener(loadListener);
        return this;
    }

    public DrawableLoadBuilder<ModelType> animate(AnimationSpec animation) {
        super.animate(animation);
        return this;
    }

    public DrawableLoadBuilder<ModelType> skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    @Override
    public DisplayTarget<BitmapDrawableResult> loadInto(ImageView imageView) {
        return super.loadInto(imageView);
    }

    public DrawableLoadBuilder<ModelType> resize(int width, int height) {
        super.resize(width, height);
        return this;
    }

    public DrawableLoadBuilder<ModelType> cacheDecoder(KeyPartE<ByteBufferWrapper> cacheDecoder) {
        super.cacheDecoder(cacheDecoder);
        return this;
    }

    public DrawableLoadBuilder<ModelType> diskCacheStrategy(CacheMode cacheMode) {
        super.diskCacheStrategy(cacheMode);
        return this;
    }

    public DrawableLoadBuilder<ModelType> load(ModelType model) {
        super.load(model);
        return this;
    }


    public DrawableLoadBuilder<ModelType> copy() {
        // Casts the parent's copy back to this builder type so chaining can continue on the copy.
        return (DrawableLoadBuilder) super.copy();
    }
}
