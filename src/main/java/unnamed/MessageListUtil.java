package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 消息列表用的工具：显示文本、时间、文件图标、图片缓存名、排序、撤回后重新编辑等。
 * 显示文本、新闻解析、排序等与 ChatMessageUtils 相同。
 */
public class MessageListUtil {

    /** 撤回后可重新编辑的时限：5 分钟 */
    public static final long REEDIT_WINDOW = 5 * 60 * 1000L;

    private MessageListUtil() {
    }

    /** 消息的显示文本（会话列表、聊天记录用）；showFullTitle 时收到的消息前加发送人 */
    public static CharSequence formatBody(SIXmppMessage message, DisplayNameResolver resolver, boolean showFullTitle) {
        if (message == null) {
            return "";
        }
        return ChatMessageUtils.buildDisplayText(message, resolver, showFullTitle);
    }

    /** 时间：yyyy-MM-dd HH:mm:ss */
    public static String formatTime(long time) {
        return ChatMessageUtils.formatFullTime(time);
    }

    /** 语音文件的时长（秒），读不出时为 0 */
    public static int getAudioDuration(String path) {
        return ChatMessageUtils.getAudioDuration(path);
    }

    /** 本机设备号（直播用来区分设备） */
    public static String getDeviceId() {
        return getDeviceId(MyApplication.getInstance());
    }

    public static String getDeviceId(Context context) {
        String id = DeviceSettingsUtil.getDeviceId(context);
        return id == null ? "" : id;
    }

    /** 文件扩展名（小写，不含点）对应的图标 */
    public static int getFileIcon(String extension) {
        return ChatMessageUtils.getFileIconRes(extension == null ? "" : extension);
    }

    /** 图片地址的后缀（含点，如 ".jpg"），没有时为 "" */
    public static String getImageSuffix(String url) {
        String name = getPicName(url);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot);
    }

    /** 图片地址中的文件名（去掉参数） */
    public static String getPicName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int hash = path.indexOf('#');
        if (hash >= 0) {
            path = path.substring(0, hash);
        }
        return ChatMessageUtils.getFileNameFromPath(path);
    }

    /** 图片缓存用的 id：文件名去掉后缀；没有文件名时用地址的哈希 */
    public static String toImageId(String url) {
        String name = getPicName(url);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        if (name.length() == 0 && url != null) {
            name = Integer.toHexString(url.hashCode());
        }
        return name;
    }

    /** 新闻消息的内容 */
    public static NewsInfo parseNews(String content) {
        return ChatMessageUtils.parseNewsMessage(content == null ? "" : content);
    }

    /** 按时间先后排序 */
    public static void sortMessages(List<SIXmppMessage> messages) {
        ChatMessageUtils.sortMessagesByTime(messages);
    }

    public static void sort(List<SIXmppMessage> messages) {
        sortMessages(messages);
    }

    /** 群成员 id（jid）对应的联系人号码：去掉 "@域名" */
    public static String toContact(String memberId) {
        if (memberId == null) {
            return "";
        }
        int at = memberId.indexOf('@');
        return at > 0 ? memberId.substring(0, at) : memberId;
    }

    // ------------------------------------------------------------------ 撤回后重新编辑

    /** 可重新编辑：自己发的、有文字内容、撤回在 5 分钟内 */
    public static boolean canReedit(SIXmppMessage message) {
        if (message == null || message.sourceType != SIXmppMessage.SourceType.SEND_MESSAGE) {
            return false;
        }
        if (TextUtils.isEmpty(getReeditText(message))) {
            return false;
        }
        return getReeditDelay(message) > 0;
    }

    /** 距离不能再编辑还有多少毫秒（不小于 0） */
    public static long getReeditDelay(SIXmppMessage message) {
        if (message == null) {
            return 0;
        }
        long left = message.time + REEDIT_WINDOW - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }

    /** 重新编辑用的原文：扩展消息取 content（或 text）参数，文本消息取正文 */
    public static String getReeditText(SIXmppMessage message) {
        if (message == null || message.textContent == null) {
            return "";
        }
        if (OnconIMMessage.isExtMsg(message.textContent)) {
            HashMap<String, String> map = OnconIMMessage.parseExtMsg(message.textContent);
            if (map.containsKey("content")) {
                return map.get("content");
            }
            return map.containsKey("text") ? map.get("text") : "";
        }
        return message.textContent;
    }
}
