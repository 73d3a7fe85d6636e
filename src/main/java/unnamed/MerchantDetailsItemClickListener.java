/*
 * Menu item click handler for the merchant details screen: it takes the merchant menu at the
 * clicked position and asks a new PublicAccountManager to show it with the activity's menu grid,
 * the total menu count and the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.business.activity.MerchantDetailsActivity;

public class MerchantDetailsItemClickListener implements AdapterView.OnItemClickListener {

    final MerchantDetailsActivity.DetailHandler holder;

    final Merchant detail;

    public MerchantDetailsItemClickListener(MerchantDetailsActivity.DetailHandler holder, Merchant detail) {
        this.holder = holder;
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must lie within detail.menus, or get throws IndexOutOfBoundsException.
        MenuButton columnBar = detail.menus.get(position);
        new PublicAccountManager(holder.activity).showMenu(MerchantDetailsActivity.getMenuGrid(holder.activity), detail.menus.size(), view, columnBar, null);
    }
}
