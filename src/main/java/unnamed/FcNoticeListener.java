package unnamed;

/**
 * 朋友圈通知的变化
 */
public interface FcNoticeListener {

    void onFcNoticeChanged();

    /**
     * Carries one message; onFcNoticeChanged carries no details.
     */
    void onFcMessage(FcMessage message);
}
