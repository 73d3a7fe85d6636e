/*
 * Holds a red-packet send notice that notifySendLuckyPacket passes unchanged to each listener.
 * Amounts are text in cents, so a coupon_amount of "40000" means 400.00 yuan.
 */
package com.ralreno.oncon.api.core.im.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipients appear twice: coupon_recv is a list that starts empty, so it is non-null unless
 * reassigned, while ntfy_recv is one comma-separated string.
 */
public class LuckyPackeSendMessage {
    /**
     * 平台编码 1：红包；
     */
    public String plat_code;
    /**
     * 订单号
     */
    public String order_no;
    /**
     * 1: 单发； 2: 群发；
     */
    public String coupon_type;
    /**
     * 红包id
     */
    public String couponid;
    /**
     * 1：正常
     */
    public String coupon_status;
    /**
     * 红包总金额，如40000（单位为分）
     */
    public String coupon_amount;
    /**
     * 红包主题--素材
     */
    public String title;
    /**
     * 红包内容--素材1
     */
    public String wishing;
    /**
     * 过期时间
     */
    public String expire_time;
    /**
     * 1: 人； 2: 群；
     */
    public String ntfy_sender_type;
    /**
     * 发送人，个人：MSISDN;群组：群组ID,
     */
    public String ntfy_sender;
    /**
     * 发送时间
     */
    public String send_time;
    /**
     * 红包发送人
     */
    public String coupon_sender;
    /**
     * 系统消息
     */
    public String sys_alert;
    /**
     * 发送用户列表
     */
    public List<String> coupon_recv = new ArrayList<>();
    /**
     * 接收人,多个则逗号相隔,
     */
    public String ntfy_recv;
    /**
     * 1：个人；2：群组,
     */
    public String ntfy_recv_type;
}
