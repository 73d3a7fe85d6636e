/*
 * Dialog handler that copies the text of the FC_DetalLayout content view to the clipboard, using
 * the layout's dialog context, whichever item was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FC_DetalLayout;

public class FcDetailCopyClickListener implements DialogInterface.OnClickListener {
    public FcDetailCopyClickListener(FC_DetalLayout layout) {
        this.layout = layout;
    }

    final FC_DetalLayout layout;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardUtil.setText(FC_DetalLayout.getDialogContext(layout), FC_DetalLayout.getContentView(layout).getText().toString());
    }
}
