package com.ralreno.oncon.api.core.im.message;

/**
 * Holder for an enter-account notice; ntfy_recv may list several users separated by commas and
 * must be split by the reader.
 */
public class LuckyPackeEnterAccountMessage {
    /**
     * 平台编码 1：红包；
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
     * 支付状态 1：成功；
     */
    public String pay_status;
    /**
     * 支付时间
     */
    public String pay_time;
    /**
     * 发放人
     */
    public String coupon_payto;
    /**
     * 1：个人；2：群组,
     */
    public String coupon_type;
    /**
     * 红包id
     */
    public String couponid;
    /**
     * 4：已入金
     */
    public String coupon_status;
    /**
     * 入金成功的用户 多个以逗号分隔,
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
