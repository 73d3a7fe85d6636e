package unnamed;

/**
 * 命令分发任务，将命令请求中的有效命令项提交处理。
 */
class CmdDispatchTask implements Runnable {

    /** 所属的消息管理器 */
    final MessageManager manager;
    /** 原始命令请求 */
    final CmdRequest request;
    /** 随命令项一起提交的标签 */
    final String tag;

    /**
     * 构造函数。
     *
     * @param manager 消息管理器
     * @param request 命令请求
     * @param tag 随命令项一起提交的标签
     */
    CmdDispatchTask(MessageManager manager, CmdRequest request, String tag) {
        this.manager = manager;
        this.request = request;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Exceptions are printed and dropped, so one bad request does not end the executing
        // thread. Items after the failing one are skipped.
        try {
            dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理命令请求，将有效命令项提交处理。
     *
     * @param request 命令请求
     */
    private void dispatch(CmdRequest request) {
        for (CmdItem item : request.items) {
            // Only items of type "2222" are passed on, except codes "7001" and "7002": each code is
            // an app notice for the app of that id, with the same payload (tag).
            if ("2222".equals(item.type) 
                    && !"7001".equals(item.code) && !"7002".equals(item.code)) {
                // 仅处理类型为 2222 的命令项，跳过 7001、7002
                manager.postStore.notifyListenersUpdated(item.code, tag);
            }
        }
    }
}
