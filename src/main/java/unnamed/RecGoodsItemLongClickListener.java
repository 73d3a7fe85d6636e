package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.AddAddressActivity;
import com.ralreno.oncon.activity.SettingRecGoodsActivity;

/**
 * A long press offers the address menu (R.array.address_menu): the first entry edits the
 * address, the second deletes it.
 */
public class RecGoodsItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SettingRecGoodsActivity activity;

    public RecGoodsItemLongClickListener(SettingRecGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Final so the dialog's click handler can use it after this method returns.
        final AddressInfo address = (AddressInfo) parent.getAdapter().getItem(position);
        SettingRecGoodsActivity.getActionDialogBuilder(activity).setItems(
                SettingRecGoodsActivity.getMenuItems(activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 edits and index 1 deletes. Any other entry only closes the
                        // dialog.
                        if (which == 0) {
                            Intent intent = new Intent(activity, AddAddressActivity.class);
                            intent.putExtra("addressData", address);
                            activity.startActivity(intent);
                        } else if (which == 1) {
                            // Both the list position and the stored id are passed, so the row and
                            // the record can be removed.
                            SettingRecGoodsActivity.deleteRecGoods(activity, position, address.id);
                        }
                        dialog.dismiss();
                    }
                });
        SettingRecGoodsActivity.getActionDialogBuilder(activity).show();
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}
