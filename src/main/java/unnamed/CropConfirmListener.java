/*
 * Hands every click straight to CropImage.saveCrop for the bound CropImage; the clicked view is
 * not used.
 */
package unnamed;

import android.view.View;

import com.ralreno.core.util.corpimage.CropImage;

public class CropConfirmListener implements View.OnClickListener {
    final CropImage cropImage;

    public CropConfirmListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View v) {
        CropImage.saveCrop(cropImage);
    }
}
