package com.ralreno.oncon.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import unnamed.ContactAvatarLoader;
import unnamed.ContactKey;
import unnamed.GroupAvatarLoader;
import unnamed.GroupKey;
import unnamed.UrlLoaderFactory;
import unnamed.UrlProvider;

/**
 * Registers loaders so contact keys, group keys and URL providers can each be resolved to an
 * InputStream for head images. The image library finds this module through the manifest
 * (meta-data named after this class, value "GlideModule").
 */
public class HeadImageGlideModule implements GlideModule {

    /**
     * Nothing is configured here; the builder's defaults are left as they are.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // One model type maps to one factory here; registering the same model and data class again
        // would add a second loader for it.
        registry.append(ContactKey.class, InputStream.class, new ContactAvatarLoader.Factory());
        registry.append(GroupKey.class, InputStream.class, new GroupAvatarLoader.Factory());
        registry.append(UrlProvider.class, InputStream.class, new UrlLoaderFactory());
    }
}
