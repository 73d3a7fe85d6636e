/*
 * Unregisters the dialog holder from its manager and then dismisses its dialog, skipping dismiss
 * when the dialog has no window.
 */
package unnamed;

import com.ralreno.core.util.corpimage.CropImage;

public class DismissDialogRunnable implements Runnable {
    final CropImage.DialogHolder dialogHost;

    public DismissDialogRunnable(CropImage.DialogHolder dialogHolder) {
        dialogHost = dialogHolder;
    }

    @Override
    public void run() {
        CropImage.DialogHolder.getManager(dialogHost).unregister(dialogHost);

        if (CropImage.DialogHolder.getDialog(dialogHost).getWindow() != null)
            CropImage.DialogHolder.getDialog(dialogHost).dismiss();
    }
}
