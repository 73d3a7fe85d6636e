package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralreno.oncon.application.MyApplication;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;

/**
 * 网络工具
 */
public class NetworkUtil {

    /** getNetworkType(Context) 的取值 */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_OTHER = 2;

    private final Context context;

    public NetworkUtil(Context context) {
        this.context = context;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = activeInfo(context);
        return ni != null && ni.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public boolean isConnected() {
        return isNetworkAvailable(context);
    }

    /** -1 无网络，0 移动网络，1 WiFi，2 其他 */
    public static int getNetworkType(Context context) {
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, gives
        // TYPE_OTHER.
        NetworkInfo ni = activeInfo(context);
        if (ni == null || !ni.isConnected()) {
            return TYPE_NONE;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_OTHER;
    }

    /** "wifi"、"2g"、"3g"、"4g"、"5g"，无网络时为 "" */
    public static String getNetworkType() {
        // Same strings as NetworkChecker.getNetworkType, because it delegates to it.
        return NetworkChecker.getNetworkType();
    }

    public static boolean isWifiEnabled() {
        WifiManager wm = (WifiManager) MyApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /** WiFi 信号等级 0-4 */
    public int getSignalLevel() {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return 0;
        }
        WifiInfo wi = wm.getConnectionInfo();
        // With 5 levels the result is 0..4. A missing connection info gives 0.
        return wi == null ? 0 : WifiManager.calculateSignalLevel(wi.getRssi(), 5);
    }

    /** 当前网络（及 VPN）的地址、掩码、网关和 DNS */
    public static IpInfo getIpInfo() {
        // Walks every network in getAllNetworks order. The first non-link-local address of each
        // kind wins, and VPN addresses fill separate fields. Fields with nothing found keep
        // IpInfo's defaults.
        IpInfo ipInfo = new IpInfo();
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return ipInfo;
        }
        for (Network network : cm.getAllNetworks()) {
            LinkProperties lp = cm.getLinkProperties(network);
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (lp == null) {
                continue;
            }
            boolean vpn = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            for (LinkAddress la : lp.getLinkAddresses()) {
                InetAddress addr = la.getAddress();
                // The mask is computed for every address, even those that do not end up stored.
                String mask = prefixToMask(la.getPrefixLength(), addr instanceof Inet4Address);
                if (vpn) {
                    if (addr instanceof Inet4Address && empty(ipInfo.vpnIpv4Address)) {
                        ipInfo.vpnIpv4Address = addr.getHostAddress();
                        ipInfo.vpnIpv4Mask = mask;
                    } else if (addr instanceof Inet6Address && !addr.isLinkLocalAddress() && empty(ipInfo.vpnIpv6Address)) {
                        ipInfo.vpnIpv6Address = addr.getHostAddress();
                        ipInfo.vpnIpv6Mask = mask;
                    }
                } else if (addr instanceof Inet4Address && empty(ipInfo.ipv4Address)) {
                    ipInfo.ipv4Address = addr.getHostAddress();
                    ipInfo.ipv4Mask = mask;
                    // Only the network that supplied the IPv4 address is searched for a gateway.
                    // If several default IPv4 routes exist, the last one wins.
                    for (RouteInfo route : lp.getRoutes()) {
                        if (route.isDefaultRoute() && route.getGateway() instanceof Inet4Address) {
                            ipInfo.ipv4Gateway = route.getGateway().getHostAddress();
                        }
                    }
                } else if (addr instanceof Inet6Address && !addr.isLinkLocalAddress() && empty(ipInfo.ipv6Address)) {
                    ipInfo.ipv6Address = addr.getHostAddress();
                    ipInfo.ipv6Mask = mask;
                }
            }
            if (!vpn) {
                List<InetAddress> dns = lp.getDnsServers();
                // DNS comes only from non-VPN networks. Primary and backup may come from different
                // networks when the first network lists just one server.
                if (dns.size() > 0 && empty(ipInfo.priDns)) {
                    ipInfo.priDns = dns.get(0).getHostAddress();
                }
                if (dns.size() > 1 && empty(ipInfo.backDns)) {
                    ipInfo.backDns = dns.get(1).getHostAddress();
                }
            }
        }
        return ipInfo;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    /** IPv4 写成点分形式，IPv6 写前缀长度 */
    private static String prefixToMask(int prefix, boolean v4) {
        if (!v4) {
            return String.valueOf(prefix);
        }
        int mask = prefix == 0 ? 0 : 0xffffffff << (32 - prefix);
        // IPv6 masks are returned as the bare prefix length instead, for example "64".
        return ((mask >>> 24) & 0xff) + "." + ((mask >>> 16) & 0xff) + "." + ((mask >>> 8) & 0xff) + "." + (mask & 0xff);
    }
}
