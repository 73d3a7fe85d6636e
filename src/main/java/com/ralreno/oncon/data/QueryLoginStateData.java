/*
 * Plain holder for the result of a query on another user's login state: the device type, IP, app
 * id and last login time.
 */
package com.ralreno.oncon.data;

public class QueryLoginStateData {

    // 业务ID
    public String bizid;
    public String res;
    // 被查询onconID登录IP
    public String ip;
    // 被查询用户登录设备类型
    public String dtype;
    // 被查询用户登录的应用id
    public String appId;
    // 被查询用户最后一次登录时间
    public String loginTime;
}
