package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.ralreno.oncon.R;

/**
 * Runs the share request off the UI thread, then reports the result; a failure toast is shown on the
 * UI thread.
 */
class WeiboShareThread extends Thread {
    final ShareOptionClickListener request;
    final String content;

    WeiboShareThread(ShareOptionClickListener request, String content) {
        this.request = request;
        this.content = content;
    }

    @Override
    public void run() {
        ApiResult result = new ApiRequest(request.owner.context, null).shareToFriends(AccountManager.getInstance().getUserId()
                , request.imageUrl, request.summary, content, "1", request.detailUrl, null);
        // A looper is prepared here and asked to quit before loop(), so this worker ends after the
        // share. The failure toast is made on the UI thread, whose looper keeps running to show it.
        Looper.prepare();

        // Status "0" counts as success and closes the screen that asked for the share.
        if ("0".equals(result.getStatus())) {
            request.owner.finishShare();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.makeToast(request.owner.context.getApplicationContext(), request.owner.context.getString(R.string.more_weibo_sharefail),
                    Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show());
        }

        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
