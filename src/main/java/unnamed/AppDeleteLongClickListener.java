/*
 * Handles a long press on an app list row: when the row's entry is an AppInfo, it opens a
 * confirmation dialog whose buttons route to AppDeleteConfirmListener or AppDeleteCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.R;

class AppDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
    final AppListPage host;

    AppDeleteLongClickListener(AppListPage host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The position is read from the view's tag_position tag, not from the index argument, so
        // the adapter must have set that tag on every row.
        int position = (int) view.getTag(R.id.tag_position);
        if (host.apps.get(position) instanceof AppInfo) {

            final AppInfo info = (AppInfo) host.apps.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
            builder.setTitle(R.string.delete_app);
            builder.setMessage(R.string.delete_app_message);
            builder.setPositiveButton(R.string.confirm, new AppDeleteConfirmListener(this, info));
            builder.setNegativeButton(R.string.cancel, new AppDeleteCancelListener(this));
            builder.show();

        }
        // Always reports the long press as consumed, even for entries that are not AppInfo and
        // show no dialog.
        return true;
    }
}
