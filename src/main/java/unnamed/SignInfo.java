package unnamed;

/**
 * 一次签到/签退提交的内容
 */
public class SignInfo {
    /** "1" 签到 */
    public String type;
    public String enterCode;
    public String enterId;
    public String mobile;
    public String imei;
    public String ip;
    public String longitude;
    public String latitude;
    /**
     * Part of the signed text, together with enterCode and mobile.
     */
    public String timestamp;
    /** 对时间戳、企业编码和手机号的签名 */
    public String sign;
}
