/*
 * Submits the sub-search on any editor action: the trimmed search word is returned under
 * "keywords" with result code 1001 and the screen closes.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final PublicAccountSubSearchActivity activity;

    public SearchEditorActionListener(PublicAccountSubSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String search_str = StringUtils2.trimKeyword(PublicAccountSubSearchActivity.getSearchBar(activity).searchWord.getText().toString());
        Intent data = new Intent();
        data.putExtra("keywords", search_str);
        activity.setResult(1001, data);
        activity.finish();
        // Returning true consumes every action, whatever its id or key event.
        return true;
    }
}
