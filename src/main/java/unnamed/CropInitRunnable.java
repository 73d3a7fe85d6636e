/*
 * Runs the crop-rectangle computation of its CropRectRunnable and redraws the crop view. When the
 * view then holds exactly one highlight, that highlight becomes the focused one; with zero or
 * several, nothing is focused.
 */
package unnamed;

import com.ralreno.core.util.corpimage.CropImage;

class CropInitRunnable implements Runnable {
    final CropRectRunnable task;

    CropInitRunnable(CropRectRunnable cropRectRunnable) {
        this.task = cropRectRunnable;
    }

    @Override
    public void run() {
        task.computeCropRect();
        CropImage.getCropView(task.cropImage).invalidate();
        if (CropImage.getCropView(task.cropImage).highlights.size() == 1) {
            task.cropImage.focusedHighlight = CropImage.getCropView(task.cropImage).highlights.get(0);
            task.cropImage.focusedHighlight.setFocus(true);
        }
    }
}
