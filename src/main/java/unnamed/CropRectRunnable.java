/*
 * Builds the initial crop highlight. run captures the view's image matrix and posts
 * CropInitRunnable, which calls computeCropRect. computeCropRect sizes a centered rectangle from
 * the bitmap and the aspect values and adds it to the crop view.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralreno.core.util.corpimage.CropImage;

public class CropRectRunnable implements Runnable {
    final CropImage cropImage;
    /**
     * Stays null until run() sets it, and computeCropRect passes it to the highlight, so
     * computeCropRect depends on run having happened first.
     */
    Matrix imageMatrix;
    float scale;

    public CropRectRunnable(CropImage cropimage) {
        this.cropImage = cropimage;
        scale = 1F;
    }

    final void computeCropRect() {
        CropHighlight newCropHighlights = new CropHighlight(
                CropImage.getCropView(cropImage));
        Rect imageRect = new Rect(0, 0, CropImage.getBitmap(cropImage).getWidth(),
                CropImage.getBitmap(cropImage).getHeight());
        int width = CropImage.getBitmap(cropImage).getWidth(), height = CropImage.getBitmap(cropImage)
                .getHeight();
        // The side is 4/5 of the shorter bitmap edge, using integer math: a 1000x600 bitmap gives
        // 600*4/5 = 480.
        width = Math.min(width, height) * 4 / 5;
        int cropWidth = width;
        int cropHeight = width;
        // When both aspect values are nonzero, the larger one keeps the 480 side and the other
        // side scales: 16:9 gives 480x270 and 9:16 gives 270x480. Otherwise the crop stays a
        // 480x480 square.
        if (CropImage.getAspectX(cropImage) != 0 && CropImage.getAspectY(cropImage) != 0) {
            if (CropImage.getAspectX(cropImage) > CropImage.getAspectY(cropImage)) {
                cropHeight = (CropImage.getAspectY(cropImage) * width / CropImage.getAspectX(cropImage));
                cropWidth = width;
            } else {
                cropWidth = (CropImage.getAspectX(cropImage) * width / CropImage.getAspectY(cropImage));
                cropHeight = width;
            }
        }
        // Centers the rectangle in the bitmap: for 1000x600 and 480x270 the box is left 260, top
        // 165, right 740, bottom 435.
        int borderLeft = (imageRect.width() - cropWidth) / 2, borderTop = (imageRect
                .height() - cropHeight) / 2, borderRight = borderLeft
                + cropWidth, borderBottom = borderTop + cropHeight;
        RectF cropRect = new RectF(borderLeft, borderTop, borderRight,
                borderBottom);
        // The final flag is true only when both aspect values are nonzero, the same test that
        // chose the sizing above.
        newCropHighlights.setup(imageMatrix, imageRect, cropRect,
                 CropImage.isCircleCrop(cropImage),
                CropImage.getAspectX(cropImage) != 0 && CropImage.getAspectY(cropImage) != 0);
        CropImage.getCropView(cropImage).addHighlight(newCropHighlights);
    }

    @Override
    public void run() {
        imageMatrix = CropImage.getCropView(cropImage).getImageMatrix();
        scale = 1.0F / scale;
        CropImage.getHandler(cropImage).post(new CropInitRunnable(this));
    }
}
