/*
 * Background job that fetches one page of merchant comments for a keyword, with the page number
 * sent as a string. It posts the outcome to the comment activity's handler: status "0" sends the
 * returned data as message 1, and any other status sends message 2.
 */
package unnamed;

import android.util.Log;

import com.ralreno.business.activity.MerchantCommentActivity;
import com.ralreno.oncon.application.MyApplication;

public class MerchantCommentLoadTask implements Runnable {

    final MerchantCommentActivity activity;

    final String keyword;

    final int pageNumber;

    public MerchantCommentLoadTask(MerchantCommentActivity activity, String keyword, int pageNumber) {
        this.activity = activity;
        this.keyword = keyword;
        this.pageNumber = pageNumber;
    }

    @Override
    public void run() {
        PublicAccountClient client = new PublicAccountClient(MyApplication.getInstance());
        ApiResult result = client.queryComments(MerchantCommentActivity.getEnterCode(activity), keyword, String.valueOf(pageNumber));
        if ("0".equals(result.getStatus())) {
            // 获取成功
            try {
                // Data of another type throws ClassCastException here, which is logged and leaves
                // the screen without any message.
                CompanyDiscussInfo company = (CompanyDiscussInfo) result.getData();
                MerchantCommentActivity.getHandler(activity).obtainMessage(1, 0, 0, company).sendToTarget();
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        } else {
            MerchantCommentActivity.getHandler(activity).obtainMessage(2).sendToTarget();
        }
    }
}
