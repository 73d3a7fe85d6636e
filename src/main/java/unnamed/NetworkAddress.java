package unnamed;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's network (MAC) address, "xx:xx:xx:xx:xx:xx" as WifiInfo gives it: the Wi-Fi interface's when it has
 * one, else the first interface's that has a hardware address. Stands in for the IMEI where that is missing.
 */
public class NetworkAddress {

    public static boolean isAvailable() {
        return getAddress().length() > 0;
    }

    public static String getAddress() {
        String first = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                if (first.length() == 0) {
                    first = sb.toString();
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtil.error(AppConstants.LOG_TAG, String.valueOf(e.getMessage()), e);
        }
        return first;
    }
}
