/*
 * Runs on the view's handler after a thumbnail is cached, and reloads the MsgImageView from the
 * listener's path only if a file now exists there.
 */
package com.ralreno.oncon.widget;

import java.io.File;

public class ReloadRunnable implements Runnable {

    public final ImageCacheListener listener;

    public ReloadRunnable(ImageCacheListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File imageFile = new File(listener.path);

        if (imageFile.exists()) {
            MsgImageView.reloadImage(listener.imageView, listener.path);
        }
    }
}
