package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 会话信息
 */
public class SIXmppThreadInfo {

    /** 会话类型，按 ordinal 存库 */
    public enum Type {
        /**
         * Add new types only after BATCH; reordering would change what stored thread rows mean.
         */
        P2P, GROUP, BATCH
    }

    /** 会话ID（对方号码、群ID，群发时为逗号分隔的号码） */
    public String username;
    public String nickname;
    public Type type = Type.P2P;
    /** 未读消息数 */
    public int newmsgcount;

    /** 对讲人数 */
    public int intercomCount;
    /** 对讲成员 */
    public ArrayList<String> intercomMembers = new ArrayList<String>();
}
