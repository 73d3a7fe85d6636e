package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppConfig {
	
	public static String getMetaData(Context cxt, String metaDataKey) {
        String value = "";
        try {
            value = cxt.getPackageManager()
                    .getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(metaDataKey);
        } catch (Exception e) {
        }
        return value;
    }

    /** Lets the main tabs open without a bound phone number. */
    public static boolean skipBindCheck = false;
}
