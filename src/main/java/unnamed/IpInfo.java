package unnamed;

/**
 * 本机网络地址信息（NetworkUtil.getIpInfo 填写）
 */
public class IpInfo {
    /**
     * Every field starts as "", so an unfilled one reads empty, not null.
     */
    public String ipv4Address = "";
    public String ipv4Mask = "";
    public String ipv4Gateway = "";
    public String ipv6Address = "";
    public String ipv6Mask = "";
    public String vpnIpv4Address = "";
    public String vpnIpv4Mask = "";
    public String vpnIpv6Address = "";
    public String vpnIpv6Mask = "";
    public String priDns = "";
    public String backDns = "";
}
