/*
 * On click, the trimmed search word goes back to the caller under "keywords" with result code 1001
 * and the sub-search screen finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public class SubSearchConfirmClickListener implements View.OnClickListener {

    final PublicAccountSubSearchActivity activity;

    public SubSearchConfirmClickListener(PublicAccountSubSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Whatever trimKeyword returns is sent, even when the box is empty.
        String search_str = StringUtils2.trimKeyword(PublicAccountSubSearchActivity.getSearchBar(activity).searchWord.getText().toString());
        Intent data = new Intent();
        data.putExtra("keywords", search_str);
        activity.setResult(1001, data);
        activity.finish();
    }
}
