/*
 * Carries one red-packet disbursement notice as public string fields, with every code kept as text
 * rather than a number. LuckyPacketManager.notifyDisburseLuckyPacket hands the same instance to
 * every registered listener.
 */
package com.ralreno.oncon.api.core.im.message;

public class LuckyPackeDisburseMessage {
    /**
     * 平台编码,1红包
     */
    public String plat_code;
    /**
     * 系统消息
     */
    public String alert_msg;
    /**
     * 订单号
     */
    public String order_no;
    /**
     * 发放人
     */
    public String coupon_payto;
    /**
     * 1：个人；2：群组
     */
    public String coupon_type;
    /**
     * 红包id
     */
    public String couponid;
    /**
     * 打款状态 1：成功；
     */
    public String coupon_status;
    /**
     * 打款成功的用户
     */
    public String ntfy_recv;
    /**
     * 1：个人；2：群组,
     */
    public String ntfy_recv_type;
    /**
     * 红包发送人
     */
    public String coupon_sender;
}
