package com.ralreno.oncon.glide;

import android.content.Context;

import java.io.InputStream;

import unnamed.ContactAvatarLoader;
import unnamed.ContactKey;
import unnamed.GroupAvatarLoader;
import unnamed.GroupKey;
import unnamed.ImageLoader2;
import unnamed.ImageLoaderBuilder;
import unnamed.ModuleRegistrar;
import unnamed.UrlLoaderFactory;
import unnamed.UrlProvider;

/**
 * Registers loaders so contact keys, group keys and URL providers can each be resolved to an
 * InputStream for head images.
 */
public class HeadImageGlideModule implements ModuleRegistrar {

    /**
     * Nothing is configured here; the builder's defaults are left as they are.
     */
    @Override
    public void configure(Context context, ImageLoaderBuilder builder) {
    }

    @Override
    public void registerLoaders(Context context, ImageLoader2 loader) {
        // One model type maps to one factory here; registering the same model and data class again
        // would add a second loader for it.
        loader.registerModelLoader(ContactKey.class, InputStream.class, new ContactAvatarLoader.Factory());
        loader.registerModelLoader(GroupKey.class, InputStream.class, new GroupAvatarLoader.Factory());
        loader.registerModelLoader(UrlProvider.class, InputStream.class, new UrlLoaderFactory());
    }
}
