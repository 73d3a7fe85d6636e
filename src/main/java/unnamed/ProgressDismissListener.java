package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.widget.WebViewUI;

/**
 * Forgets WebViewUI's download progress dialog once it is dismissed, so the next download shows a
 * new one.
 */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final WebViewUI ui;

    public ProgressDismissListener(WebViewUI ui) {
        this.ui = ui;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WebViewUI.setProgressDialog(ui, null);
    }
}
