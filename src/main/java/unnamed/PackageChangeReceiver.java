/*
 * Broadcast receiver that passes installed or removed packages to MoreAppByClassActivity's
 * handler. An added package goes out as message 6 and a removed one as message 7, each with the
 * package name as obj. Any other action sends nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.MoreAppByClassActivity;

public class PackageChangeReceiver extends BroadcastReceiver {
    
    final MoreAppByClassActivity activity;
    
    public PackageChangeReceiver(MoreAppByClassActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // strip the "package:" prefix of the data URI
        String pkgName = intent.getDataString().substring(8);

        // The two actions are checked separately. An intent has only one action, so at most one
        // message is sent.
        if (intent.getAction().equals(  
            "android.intent.action.PACKAGE_ADDED")) {   
            MoreAppByClassActivity.getHandler(activity).obtainMessage(6, pkgName).sendToTarget();
        }  
        if (intent.getAction().equals(  
            "android.intent.action.PACKAGE_REMOVED")) {
            MoreAppByClassActivity.getHandler(activity).obtainMessage(7, pkgName).sendToTarget();
        }  
    }

}
