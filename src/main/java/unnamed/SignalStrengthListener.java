/*
 * Copies each reported GSM signal strength into DeviceUtils.signalStrength, which device log
 * records read.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

//监控信号强度
class SignalStrengthListener extends PhoneStateListener {  
    
    @Override  
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        DeviceUtils.signalStrength = signalStrength.getGsmSignalStrength();
   }            
}
