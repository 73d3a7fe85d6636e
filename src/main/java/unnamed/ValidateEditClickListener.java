/*
 * Handles a tap on an enterprise's edit icon. With a network available, it opens
 * EnterpriseEditTreeActivity with the Enterprise under the enter_info extra. Without one, it shows
 * an alert whose single confirm button cancels it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

class ValidateEditClickListener implements View.OnClickListener {
    final EnterpriseValidateAdapter adapter;
    final Enterprise item;

    ValidateEditClickListener(EnterpriseValidateAdapter adapter, Enterprise item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Network state is checked at tap time through the adapter's shared NetworkChecker.
        if (this.adapter.networkChecker.isNetworkAvailable()) {
            Intent intent = new Intent(this.adapter.context, EnterpriseEditTreeActivity.class);
            intent.putExtra("enter_info", this.item);
            this.adapter.context.startActivity(intent);
        } else {
            (new AlertDialog.Builder(this.adapter.context)).setTitle(this.adapter.context.getString(R.string.memo)).setMessage(this
                    .adapter.context.getString(R.string.im_warning_network_check)).setPositiveButton(this.adapter.context.getString
                    (R.string.confirm), new NetworkDialogCancelListener(this)).show();
        }
    }
}
