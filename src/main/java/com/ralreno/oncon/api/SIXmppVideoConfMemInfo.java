/*
 * One conference member, filled by SIXmppVideoConfInfo.parse from tagged fields.
 */
package com.ralreno.oncon.api;

public class SIXmppVideoConfMemInfo {
    public String m;    //	号码
    public String id;
    public int s = 1;   //  （ 1 ：电话；2：电话＋视频；默认为１）
    public int f = 0;   //  0:没有后台权限；1:有后台接入权限,默认为０）
}
