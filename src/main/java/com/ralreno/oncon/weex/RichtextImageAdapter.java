/*
 * Loads images for Weex rich text into the DrawableTarget that Weex supplies. setDrawable keeps
 * the target, then posts a task to the UI thread that starts a Glide bitmap request sized by the
 * DrawableStrategy. The request uses a placeholder, an error image, a full disk cache and high
 * priority. The anonymous Glide Target forwards only three outcomes: a failure hands over the
 * error drawable, a loaded bitmap is wrapped in a BitmapDrawable, and a cleared load hands back
 * the placeholder. Its other lifecycle and size callbacks do nothing.
 */
package com.ralreno.oncon.weex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralreno.oncon.R;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.DrawableStrategy;
import com.taobao.weex.adapter.IDrawableLoader;

/**
 * 富文本中的图片加载
 */
public class RichtextImageAdapter implements IDrawableLoader {
    public Context mContext;
    /**
     * Holds the drawable from the most recent successful load; every completed request overwrites
     * it.
     */
    public BitmapDrawable bitmapDrawable;
    /**
     * Overwritten on each setDrawable call; each Glide callback delivers to the target captured as
     * that call's parameter, not to this field, so overlapping loads still reach their own
     * targets.
     */
    public DrawableTarget drawableTarget;

    public RichtextImageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void setDrawable(final String url, final DrawableTarget drawableTarget, final DrawableStrategy drawableStrategy) {
        this.drawableTarget = drawableTarget;
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through WXSDKManager with a zero delay, so the Glide request is built inside
                // this posted task rather than on the caller's stack.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.defaultpic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.delete)
                        .priority(Priority.HIGH);

                // The override gives Glide the width and height it would otherwise ask the target
                // for through getSize, which this target leaves empty.
                RequestOptions options1 = options.override(drawableStrategy.width, drawableStrategy.height);

                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .apply(options1)
                        .into(new Target<Bitmap>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {
                            }

                            @Override
                            public void onDestroy() {
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // Glide passes the configured error drawable here, so the rich
                                // text shows that image in place of the failed one.
                                drawableTarget.setDrawable(errorDrawable, true);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Wraps the bitmap with the context's resources so the drawable is
                                // scaled for the screen density.
                                bitmapDrawable = new BitmapDrawable(mContext.getResources(), resource);
                                drawableTarget.setDrawable(bitmapDrawable, true);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // A cleared request puts the placeholder back into the rich text
                                // target.
                                drawableTarget.setDrawable(placeholder, true);
                            }

                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback cb) {

                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return null;
                            }

                            @Override
                            public void setRequest(@Nullable Request request) {

                            }
                        });
            }
        }, 0L);
    }
}
