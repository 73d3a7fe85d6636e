package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.zxing.Result;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AddFriendActivity;
import com.ralreno.oncon.activity.WebViewActivity;

/**
 * 处理识别出的二维码：本应用的个人名片二维码（前缀 + 加密的"用户id,昵称"）打开加好友界面，网址用内置浏览器打开，其它内容显示出来。
 */
public class QrResultHandler {
    final Activity activity;

    public QrResultHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param fromPicture 二维码是否识别自图片
     * @param source 二维码来源
     */
    public void handleResult(Result result, boolean fromPicture, int source) {
        handle(result);
    }

    public void handle(Result result) {
        if (result == null || TextUtils.isEmpty(result.getText())) {
            return;
        }
        String text = result.getText().trim();
        if (text.startsWith(AppConstants.qrPrefix)) {
            String plain = CryptoUtils.decrypt(text.substring(AppConstants.qrPrefix.length()), AppConstants.cryptoKey);
            int comma = plain == null ? -1 : plain.indexOf(',');
            if (comma > 0) {
                Intent intent = new Intent(activity, AddFriendActivity.class);
                intent.putExtra("qrcode_mobile", plain.substring(0, comma));
                intent.putExtra("qrcode_name", plain.substring(comma + 1));
                intent.putExtra("isQRCode", true);
                activity.startActivity(intent);
                return;
            }
        }
        if (URLUtil.isNetworkUrl(text)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", text);
            activity.startActivity(intent);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(R.string.confirm, null).show();
    }
}
