/*
 * Applies UI changes for PublicAccountSearchActivity by message code: 1 opens the sub-search
 * screen, 2 and 3 remove and add the list footer, 4 refreshes results and hides loading, 5 shows
 * loading, and 6 installs a new result list.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

import java.util.ArrayList;

public class SearchHandler extends Handler {

    final PublicAccountSearchActivity activity;

    public SearchHandler(PublicAccountSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Same steps as SearchFocusChangeListener, but the searching flag is not set.
                PublicAccountSearchActivity.getTitleView(activity).setVisibility(View.GONE);
                Intent intent = new Intent(activity, PublicAccountSubSearchActivity.class);
                activity.startActivityForResult(intent, 1000);
                PublicAccountSearchActivity.getSearchBar(activity).searchEdit.clearFocus();
                break;
            case 2:
                PublicAccountSearchActivity.getResultList(activity).removeFooterView(PublicAccountSearchActivity.getFooterView(activity));
                break;
            case 3:
                PublicAccountSearchActivity.getResultList(activity).addFooterView(PublicAccountSearchActivity.getFooterView(activity));
                break;
            case 4:
                PublicAccountSearchActivity.getAdapter(activity).notifyDataSetChanged();
                PublicAccountSearchActivity.getLoadingView(activity).setVisibility(View.GONE);
                break;
            case 5:
                PublicAccountSearchActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
                break;
            case 6:
                // msg.obj must be an ArrayList of PublicAccount, as SearchResultCallback sends;
                // the unchecked cast does not check the element type.
                PublicAccountSearchActivity.setAccounts(activity, (ArrayList<PublicAccount>) msg.obj);
                if(PublicAccountSearchActivity.getAccounts(activity).size() == 0){
                    activity.toastToMessage(activity.getString(R.string.search_no_public_account));
                }
                // A fresh adapter is built over the new list instead of refreshing the old one, so
                // a later code 4 refreshes this adapter.
                PublicAccountSearchActivity.setAdapter(activity, new SearchResultListAdapter(activity, PublicAccountSearchActivity.getAccounts(activity)));
                PublicAccountSearchActivity.getResultList(activity).setAdapter(PublicAccountSearchActivity.getAdapter(activity));
                break;

            default:
                break;
        }
    }
}
