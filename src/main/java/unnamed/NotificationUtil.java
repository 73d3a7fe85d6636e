package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知的构建：Android 8.0 起通知须属于一个通知渠道，这里先建好应用的渠道再返回 Builder。
 */
public class NotificationUtil {
	public static final String CHANNEL_ID = "oncon_default";
	public static final String CHANNEL_NAME = "oncon";

	public static NotificationCompat.Builder getNotificationBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Once a channel exists, Android keeps its importance and user settings. Changing
			// IMPORTANCE_DEFAULT here does not affect channels already created on a device.
			if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
						NotificationManager.IMPORTANCE_DEFAULT));
			}
		}
		// On versions before 8.0, NotificationCompat ignores the channel id.
		return new NotificationCompat.Builder(context, CHANNEL_ID);
	}
}
