package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.AddAddressActivity;
import com.ralreno.oncon.activity.SettingRecGoodsActivity;

/**
 * Opens the tapped address for editing (AddAddressActivity reads it from "addressData").
 */
public class RecGoodsItemClickListener implements AdapterView.OnItemClickListener {

    final SettingRecGoodsActivity activity;

    public RecGoodsItemClickListener(SettingRecGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold AddressInfo items, or this cast throws.
        AddressInfo address = (AddressInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent(activity, AddAddressActivity.class);
        // Passing it as an extra requires AddressInfo to be Parcelable or Serializable.
        intent.putExtra("addressData", address);
        activity.startActivity(intent);
    }
}
