/*
 * Fetches the crop bitmap and posts CropBitmapPostRunnable to the CropImage handler together with
 * a one-count latch. It then blocks until that latch is released and finally runs
 * cropImage.onComplete.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ralreno.core.util.corpimage.CropImage;

import java.util.concurrent.CountDownLatch;

public class CropBitmapRunnable implements Runnable {
    final CropImage cropImage;

    public CropBitmapRunnable(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        final Bitmap b = CropImage.getBitmap(cropImage);
        CropImage.getHandler(cropImage).post(
                new CropBitmapPostRunnable(this, b, latch));
        try {
            // Blocks the calling thread, so run must not execute on the thread that services this
            // handler; otherwise the posted runnable can never run.
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        cropImage.onComplete.run();
    }
}
