/*
 * Opens a tapped search result: the account is read from the activity's adapter and passed as the
 * "publicAccountData" extra to one of two detail screens chosen by its follow state.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;

public class PublicAccountSearchItemClickListener implements AdapterView.OnItemClickListener {

    final PublicAccountSearchActivity activity;

    public PublicAccountSearchItemClickListener(PublicAccountSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PublicAccount ai = (PublicAccount) PublicAccountSearchActivity.getAdapter(activity).getItem(position);
        // Only the exact string "1" picks PublicAccAttentionActivity; any other value, including
        // null or empty, opens PublicAccUnAttentionActivity.
        if ("1".equals(ai.isAttend)) {
            Intent it = new Intent(activity, PublicAccAttentionActivity.class);
            it.putExtra("publicAccountData", ai);
            activity.startActivity(it);
        } else {
            Intent it = new Intent(activity, PublicAccUnAttentionActivity.class);
            it.putExtra("publicAccountData", ai);
            activity.startActivity(it);
        }
    }
}
