package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 消息正文解析与文字显示（新消息视图用的名称，做法同 ChatConstants）。
 */
public class JsonMapParser extends ChatConstants {

    /** 链接 */
    public static final Pattern LINK_PATTERN = linkPattern;

    /** 未接的 SIP 来电消息的正文 */
    public static final String MISSED_SIP = MISSED_SIP_MSG;

    /** 气泡左右的边距、头像占的宽度（像素） */
    public static int leftSpace = dp(10);
    public static int rightSpace = dp(10);
    /**
     * Two 50 dp avatars plus 20 dp, so 120 dp in all. Like the other sizes here, it is computed
     * once, when the class is first loaded.
     */
    public static int avatarSpace = dp(50) * 2 + dp(20);

    /** 居中的提示类消息（撤回等）两边留的宽度（像素） */
    public static int MESSAGE_MARGIN = dp(60);

    /**
     * Only static members; the class is never instantiated.
     */
    private JsonMapParser() {
    }

    /** 正文参数（JSON 或 |||key=value） */
    public static HashMap<String, String> parseMap(String content) {
        // Each method here hands its arguments unchanged to the ChatConstants method it wraps and
        // returns that result.
        return parseToMap(content);
    }

    /** 位置：{地址, 经度, 纬度, 精度} */
    public static String[] parse(String content) {
        return parseLocation(content);
    }

    /** 动态表情的文件名 */
    public static String getFaceName(String content) {
        return getFaceFileName(content);
    }

    /** 带可点链接和表情的文字 */
    public static CharSequence buildSpannableText(Context context, String html, TextView view) {
        return linkify(context, html, view);
    }

    /** 带表情的文字，textSize 为文字大小（sp） */
    public static CharSequence buildSpannableText(String html, int textSize) {
        return toSpannable(html, textSize);
    }
}
