/*
 * Background job that fetches basic merchant info by id and reports to the details activity's
 * handler. A non-null result with status "0" sends the merchant as message 3; anything else, a
 * null result included, sends message 4 with no payload. Unlike the detail task, it does not store
 * the merchant on the activity.
 */
package unnamed;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.application.MyApplication;

public class MerchantDetailsQueryTask implements Runnable {

    final MerchantDetailsActivity activity;

    final String merchantId;

    public MerchantDetailsQueryTask(MerchantDetailsActivity activity, String merchantId) {
        this.activity = activity;
        this.merchantId = merchantId;
    }

    @Override
    public void run() {
        PublicAccountClient client = new PublicAccountClient(MyApplication.getInstance());
        ApiResult result = client.getMerchantInfo(merchantId);
        if (result != null && "0".equals(result.getStatus())) {
            Merchant merchant = (Merchant) result.getData();
            MerchantDetailsActivity.getDetailHandler(activity).obtainMessage(3, merchant).sendToTarget();
        } else {
            MerchantDetailsActivity.getDetailHandler(activity).obtainMessage(4).sendToTarget();
        }
    }
}
