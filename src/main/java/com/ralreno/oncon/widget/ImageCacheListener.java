/*
 * Glide listener for a thumbnail fetched from a URL into a MsgImageView. When a drawable arrives
 * and a local path was given, it passes the drawable to ImageCacheUtil.saveDrawable for that path.
 * It then posts a ReloadRunnable on the view's handler, which reloads the view from the file if
 * one now exists.
 */
package com.ralreno.oncon.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import unnamed.ImageCacheUtil;

public class ImageCacheListener implements RequestListener<Drawable> {

    public final MsgImageView imageView;
    public final String path;

    public ImageCacheListener(MsgImageView msgView, String imagePath) {
        imageView = msgView;
        path = imagePath;

    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // An empty path means there is nothing to cache to, so neither the save nor the reload
        // happens.
        if(!TextUtils.isEmpty(path)){
            ImageCacheUtil.saveDrawable(path, resource);
            MsgImageView.getHandler(imageView).post(new ReloadRunnable(ImageCacheListener.this));
        }
        // Returning false lets Glide still put the resource into the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

}
