package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Fetches the current user's information from the server off the UI thread and hands the result
 * to a screen's handler: what 1 on status "0" (data is a SelfInfoData), what 2 otherwise.
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    private final Context context;

    private UserInfoManager(Context context) {
        // The application context is kept, so the singleton holds no screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is the one kept. Later contexts are ignored.
     */
    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    public void requestUserInfo(final Handler handler) {
        // Each call starts its own thread, so two calls post two messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result = new OnconServiceClient(context).getUserInfo(new String[0]);
                Message message = Message.obtain();
                message.obj = result;
                // A null status counts as failure (what 2).
                message.what = "0".equals(result.getStatus()) ? 1 : 2;
                // The message is handled on the handler's thread, where the screen may update its
                // views.
                handler.sendMessage(message);
            }
        }).start();
    }
}
