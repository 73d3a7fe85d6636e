package com.ralreno.oncon.api;

import java.util.List;

/**
 * 专线管理接口
 */
public interface SIXmppIntercomManageListener {
    /**
     * 初始化专线
     */
    void initIntercom(List<SIXmppThreadInfo> threads);

    /**
     * 新增专线
     */
    void newIntercom(SIXmppThreadInfo threadInfo, SIXmppMessage newMessage);

    /**
     * 更新专线成员
     */
    void updIntercomMems(SIXmppThreadInfo threadInfo);

    /**
     * 结束专线
     */
    void destoryIntercom(SIXmppThreadInfo threadInfo);
}
