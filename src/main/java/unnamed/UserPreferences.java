/*
 * Opens a private SharedPreferences file named after the current account id plus ".perf", so each
 * account gets its own file, chosen at construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 用户个性化偏好设置
 */
public class UserPreferences {
    private SharedPreferences preferences;
    
    public UserPreferences(Context context) {
        preferences = context.getSharedPreferences(
                AccountManager.getInstance().getAccountId() + ".perf", Context.MODE_PRIVATE);
    }
    
}
