/*
 * On click, sets RESULT_CANCELED, raises the static CropImage.cancelled flag and finishes the
 * screen. setResult comes before finish so that the caller receives the cancel result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.ralreno.core.util.corpimage.CropImage;

public class CropCancelListener implements View.OnClickListener {
    final CropImage cropImage;

    public CropCancelListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View v) {
        cropImage.setResult(Activity.RESULT_CANCELED);
        CropImage.cancelled = true;
        cropImage.finish();
    }
}
