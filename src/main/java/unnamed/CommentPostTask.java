/*
 * Background job that posts a merchant comment and reports back through the comment activity's
 * handler. Status "0" counts as success: it builds a local comment record with the current user's
 * name and a "yyyy-MM-dd HH:mm:ss" timestamp and sends it as message 3. Any other status sends
 * message 4.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import android.util.Log;

import com.ralreno.business.activity.MerchantCommentActivity;
import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentPostTask implements Runnable {

    final MerchantCommentActivity activity;

    final int merchantId;

    final String content;

    final int score;

    public CommentPostTask(MerchantCommentActivity activity, int merchantId, String content, int score) {
        this.activity = activity;
        this.merchantId = merchantId;
        this.content = content;
        this.score = score;
    }

    @Override
    public void run() {
        // 发表评论
        PublicAccountClient client = new PublicAccountClient(MyApplication.getInstance());
        ApiResult result = client.postComment(MerchantCommentActivity.getEnterCode(activity), merchantId, "", content, score);
        if ("0".equals(result.getStatus())) {
            // 发表成功
            try {
                AppComment comment = new AppComment();
                comment.content = content;
                // merchantId and score are stored in the record as strings.
                comment.merchantId = String.valueOf(merchantId);
                comment.score = String.valueOf(score);
                comment.userName = AccountData.getInstance().getUsername();
                Date date = new Date(System.currentTimeMillis());
                // The time comes from the device clock at success, formatted in the default locale
                // and time zone.
                comment.commentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                MerchantCommentActivity.getHandler(activity).obtainMessage(3, 0, 0, comment).sendToTarget();
            } catch (Exception e) {
                // A failure while building the record is logged and no message is sent, so the
                // screen gets neither 3 nor 4.
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        } else {
            MerchantCommentActivity.getHandler(activity).obtainMessage(4).sendToTarget();
        }
    }
}
