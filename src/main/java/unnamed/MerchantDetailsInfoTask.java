/*
 * Background job that loads merchant details for a merchant and shop and reports to the details
 * activity's handler. On status "0" it first stores the merchant on the activity and then sends it
 * as message 1, so code handling that message can also read it from the activity. Otherwise it
 * sends message 2 carrying the server's message text.
 */
package unnamed;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.application.MyApplication;

public class MerchantDetailsInfoTask implements Runnable {

    final MerchantDetailsActivity activity;

    final String merchantId;

    final String shopId;

    public MerchantDetailsInfoTask(MerchantDetailsActivity activity, String merchantId, String shopId) {
        this.activity = activity;
        this.merchantId = merchantId;
        this.shopId = shopId;
    }

    @Override
    public void run() {
        PublicAccountClient client = new PublicAccountClient(MyApplication.getInstance());
        ApiResult result = client.getMerchantDetail(MerchantDetailsActivity.getEnterCode(activity), "0", merchantId, shopId);
        // The null check comes first so a missing result reaches the failure branch instead of
        // throwing.
        if (result != null && "0".equals(result.getStatus())) {
            MerchantDetailsActivity.setMerchant(activity, (Merchant) result.getData());
            MerchantDetailsActivity.getDetailHandler(activity).obtainMessage(1,
                    MerchantDetailsActivity.getMerchant(activity)).sendToTarget();
        } else {
            // A null result also reaches this branch and is sent with a null message.
            String message = result != null ? result.getMessage() : null;
            MerchantDetailsActivity.getDetailHandler(activity).obtainMessage(2, message).sendToTarget();
        }
    }
}
