/*
 * Holds a refund-on-expiry notice for a red packet as public string fields, and
 * notifyOvertimeLuckyPacket passes one instance unchanged to each listener. Multi-recipient values
 * such as ntfy_recv stay as one comma-separated string, so readers must split it themselves.
 */
package com.ralreno.oncon.api.core.im.message;

public class LuckyPackeOvertimeMessage {
    /**
     * 平台编码 1：红包；
     */
    public String plat_code;
    /**
     * 退款用户
     */
    public String coupon_payto;
    /**
     * 1: 个人； 2: 群组；
     */
    public String coupon_type;
    /**
     * 红包id
     */
    public String couponid;
    /**
     * 1：已退款
     */
    public String coupon_status;
    /**
     * 退款系统消息,
     */
    public String sys_alert;
    /**
     * 红包主题--素材
     */
    public String title;
    /**
     * 红包内容--素材1
     */
    public String wishing;
    /**
     * 失效时间【过期时间】
     */
    public String expire_time;
    /**
     * 红包发送人
     */
    public String coupon_sender;
    /**
     * 接收人,多个则逗号相隔
     */
    public String ntfy_recv;
    /**
     * 如果是接收人是个人，值为1，接收人是群组，则值为2
     */
    public String ntfy_recv_type;
    /**
     * 订单号
     */
    public String order_no;
}
