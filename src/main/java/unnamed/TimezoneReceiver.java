package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.TimeZone;

/**
 * 系统时区改变时：重新取默认时区，让会话列表重新显示时间
 */
public class TimezoneReceiver extends BroadcastReceiver {

    private final Object owner;

    public TimezoneReceiver(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_TIMEZONE_CHANGED is acted on. Other broadcasts are ignored.
        if (!Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // null drops the cached default, so the next TimeZone.getDefault() reads the system zone
        // again.
        TimeZone.setDefault(null);
        // owner may be any object. Only a ThreadListener is told, with null, and any exception it
        // throws is swallowed.
        if (owner instanceof MessageManager.ThreadListener) {
            try {
                ((MessageManager.ThreadListener) owner).onThreadChanged(null);
            } catch (Exception e) {
            }
        }
    }
}
