/*
 * Reports whether the device screen is on by asking the system PowerManager.
 */
package com.ralreno.oncon.api.util;

import android.content.Context;
import android.os.PowerManager;

public class DeviceUtils {
    
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));
        return pm.isScreenOn();
    }

}
