/*
 * On click, returns the trimmed search word to the caller under "keywords" with result code 1001
 * and closes the sub-search screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public class SubSearchClickListener implements View.OnClickListener {

    final PublicAccountSubSearchActivity activity;

    public SubSearchClickListener(PublicAccountSubSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String search_str = StringUtils2.trimKeyword(PublicAccountSubSearchActivity.getSearchBar(activity).searchWord.getText().toString());
        Intent data = new Intent();
        data.putExtra("keywords", search_str);
        // The search screen started this one with request code 1000 and receives 1001 as the
        // result code.
        activity.setResult(1001, data);
        activity.finish();
    }
}
