/*
 * Keeps one lazily created wrapper around the private "imcm" SharedPreferences and a single shared
 * editor. It stores long values under keys built from the current account, app id and app version.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ImcmPreferences {
    private static  ImcmPreferences instance;
    private  SharedPreferences prefs = null;
    private  SharedPreferences.Editor editor = null;
    private  ImcmPreferences(Context context)
    {
        prefs = context.getSharedPreferences("imcm", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    public static ImcmPreferences getInstance(Context context)
    {
        // The instance is built on the first call only; contexts passed to later calls are
        // ignored.
        if(instance == null)
        {
            instance = new ImcmPreferences(context);
        }
        return instance;
    }
    public void putVersionedLong(AppInfo appInfo,long value)
    {
        // Account u1, id 5 and version 3 give the key u1_id5_ver3, so each account and app version
        // gets its own value.
        String key = AccountManager.getInstance().getCurrentAccount() + "_id" + appInfo.id + "_ver" + appInfo.version;
        editor.putLong(key, value);
        editor.commit();
    }
    
}
