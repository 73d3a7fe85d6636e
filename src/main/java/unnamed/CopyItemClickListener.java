/*
 * Dialog item handler that copies the captured text to the clipboard using the adapter's context,
 * whatever item index was chosen.
 */
package unnamed;

import android.content.DialogInterface;

class CopyItemClickListener implements DialogInterface.OnClickListener {
    final DynamicAdapter adapter;
    final String content;

    CopyItemClickListener(DynamicAdapter a, String c) {
        adapter = a;
        content = c;
    }

    public void onClick(DialogInterface d, int which) {
        ClipboardUtil.setText(adapter.context, content);
    }
}
