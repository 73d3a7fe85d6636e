/*
 * Opens the merchant details screen for a tapped row and passes that row's merchant enterCode as
 * the "enter_code" extra. The position indexes the search result list while isSearching reports
 * true, and the business list otherwise.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.activity.BusiSquareActivity;

public class BusiSquareItemClickListener implements AdapterView.OnItemClickListener {
    final BusiSquareActivity activity;

    public BusiSquareItemClickListener(final BusiSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(
                activity,
                MerchantDetailsActivity.class);

        // Both branches cast the element to Merchant, so each list must hold Merchant objects or
        // the cast throws ClassCastException.
        if(BusiSquareActivity.isSearching(activity)) {
            intent.putExtra(
                "enter_code",
                ((Merchant) BusiSquareActivity.getSearchResultList(activity).get(position)).enterCode);
            activity.startActivity(intent);
        } else {
            intent.putExtra(
                "enter_code",
                ((Merchant) BusiSquareActivity.getBusiList(activity).get(position)).enterCode);
            activity.startActivity(intent);
        }
    }
}
