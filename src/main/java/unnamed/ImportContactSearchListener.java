/*
 * Search bar callbacks that both call doSearch. A cleared bar therefore runs the same search as a
 * submitted one, using whatever text the activity currently holds.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;
import com.ralreno.oncon.widget.SearchBar;

public class ImportContactSearchListener implements SearchBar.OnSearchListener {

    final EnterpriseImportContactActivity activity;

    public ImportContactSearchListener(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void search() {
        EnterpriseImportContactActivity.doSearch(activity);
    }

    @Override
    public void clear() {
        EnterpriseImportContactActivity.doSearch(activity);
    }
}
