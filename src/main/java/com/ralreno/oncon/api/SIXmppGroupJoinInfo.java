/*
 * Carries one request to join a group, or an auditor's decision on such a request, and passes
 * itself to GroupManager. group_join sends the joiner's request and group_audit sends the
 * decision, each returning the manager's int result.
 */
package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.GroupManager;

public class SIXmppGroupJoinInfo {

    public String groupId;

    public static final int OPTYPE_ACCEPT = 1;
    public static final int OPTYPE_REJECT = 2;

    public static final int SUBTYPE_JOIN = 1;
    public static final int SUBTYPE_ACCEPT = 2;
    public static final int SUBTYPE_REJECT = 3;

    public String operateType; // 操作类型

    public String joiner; // 申请加群人
    
    public String auditor; // 审核人

    public String msgId; // 原消息ID

    public static final int BLACKLIST_Y = 1;
    public static final int BLACKLIST_N = 0;
    /**
     * Stays BLACKLIST_N (0) unless a caller sets BLACKLIST_Y (1).
     */
    public int blacklist = BLACKLIST_N; // 1 黑名单 0 白名单 可选
    public String joinReason; // 加群理由 可选
    public String rejectReason; // 拒绝理由

    public int group_join() {
        return GroupManager.getInstance().group_join(this);
    }

    public int group_audit() {
        return GroupManager.getInstance().group_audit(this);
    }
}
