package unnamed;

import android.view.View;

import com.ralreno.oncon.app.contact.customer.CustomerDetailActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * Shows the customer's labels under the name and keeps them for the offline case, where
 * CustomerDetailActivity reads them back by number.
 */
public class EmployeeInfoCallback implements EmployeeInfoPresenter.InfoListener {

    final CustomerDetailActivity activity;

    public EmployeeInfoCallback(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoLoaded(String labels, String mobile) {
        // Saved before the empty check, so an empty reply also replaces any labels cached earlier
        // for this number.
        MyApplication.getInstance().userCache.saveLabel(mobile, labels);
        if (!"".equals(labels)) {
            activity.labelLayout.setVisibility(View.VISIBLE);
            CustomerDetailActivity.getLabelText(activity).setText(labels);
        } else {
            // INVISIBLE keeps the row's space, so the layout below the name does not shift.
            activity.labelLayout.setVisibility(View.INVISIBLE);
        }
    }
}
