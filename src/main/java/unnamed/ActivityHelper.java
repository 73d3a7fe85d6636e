package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.app.conf.ConfActivity;

/**
 * 从界面进入视频会议：开会议、从消息加入会议。会议界面（ConfActivity）按 ROOMID 取会议并呼叫 REMOTENUM。
 */
public class ActivityHelper implements ConfActionHandler {

    /** 来源：会议消息里的“进入会议” */
    public static final String SOURCE_MESSAGE = "4";

    private final Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /**
     * 进入会议。正在开这个会议时回到会议界面。
     *
     * @param confId   会议号（会议界面的 ROOMID）
     * @param confPass 呼叫的会议号码或密码
     * @param willTransmit 是否立即发言（开自己的会议时为 true）
     * @param source   来源（1 列表、2 会议详情、3 个人会议号、4 消息）
     */
    public void startConf(String confId, String confPass, boolean willTransmit, String source) {
        // Without a conference id nothing happens.
        if (TextUtils.isEmpty(confId)) {
            return;
        }
        ConfInfo running = ConfManager.getInstance().findConf(confId);
        // A conference already joined is brought back rather than opening a second conference
        // screen.
        if (running != null && running.inConf) {
            ConfManager.backToConf(context);
            return;
        }
        Intent intent = new Intent(context, ConfActivity.class);
        intent.putExtra("ROOMID", confId);
        // With no number or password, the conference id itself is called.
        intent.putExtra("REMOTENUM", TextUtils.isEmpty(confPass) ? confId : confPass);
        // Always an outgoing call from here.
        intent.putExtra("ISINCOMING", false);
        intent.putExtra("WILLTRANSMIT", willTransmit);
        intent.putExtra("SOURCE", source == null ? "" : source);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 加入视频会议（会议消息、视频会议消息） */
    public void joinVideoConf(String roomId, String confNumber, String source) {
        startConf(roomId, confNumber, false, source);
    }

    @Override
    public void handle(String confId, String roomId, String action) {
        joinVideoConf(confId, roomId, action);
    }
}
