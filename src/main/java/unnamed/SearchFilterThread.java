/*
 * Filters the invite activity's owner and member rows by the search bar text on a background
 * thread, then hands the result to SearchResultRunnable on the UI thread. An empty filter keeps
 * every owner row followed by every member row.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMGroupVideoConfMemInviteActivity;

import java.util.ArrayList;

public class SearchFilterThread extends Thread {

    final IMGroupVideoConfMemInviteActivity activity;

    public SearchFilterThread(IMGroupVideoConfMemInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String filter = IMGroupVideoConfMemInviteActivity.getSearchBar(activity).editText.getText().toString();
        ArrayList newRows = new ArrayList();
        try {
            if (TextUtils.isEmpty(filter)) {
                newRows.addAll(activity.ownerRows);
                newRows.addAll(activity.memberRows);
            } else {
                for (String[] row : activity.ownerRows) {
                    // A row matches when the filter is a case-sensitive substring of index 0 or
                    // index 1; for example, "138" matches a row whose index 0 is "13800001111".
                    // Owner rows stay ahead of member rows in the result.
                    if (-1 < row[0].indexOf(filter) || -1 < row[1].indexOf(filter)) {
                        newRows.add(row);
                    }
                }
                for (String[] row2 : activity.memberRows) {
                    if (-1 < row2[0].indexOf(filter) || -1 < row2[1].indexOf(filter)) {
                        newRows.add(row2);
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through keeps the rows matched so far, and those rows are still
            // posted.
            e.printStackTrace();
        }
        activity.runOnUiThread(new SearchResultRunnable(this, newRows));
    }
}
