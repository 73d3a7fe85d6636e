package unnamed;

import android.graphics.Bitmap;

import com.ralreno.core.util.corpimage.CropImage;

import java.util.concurrent.CountDownLatch;

/**
 * On the crop screen's thread: shows the picture in the crop view, then lets the waiting job go on.
 */
public class CropBitmapPostRunnable implements Runnable {
    final CropBitmapRunnable task;
    final Bitmap bitmap;
    final CountDownLatch latch;

    public CropBitmapPostRunnable(CropBitmapRunnable task, Bitmap bitmap, CountDownLatch latch) {
        this.task = task;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            CropImage.getCropView(task.cropImage).setImageBitmapResetBase(bitmap);
        } finally {
            // In finally so that the waiting job is released even if showing the bitmap throws.
            // Otherwise it would wait forever.
            latch.countDown();
        }
    }
}
