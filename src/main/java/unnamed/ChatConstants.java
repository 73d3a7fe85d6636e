package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.GroupTaskOtherView;
import com.ralreno.oncon.widget.GroupTaskView;
import com.ralreno.oncon.widget.MessageRecordView;
import com.ralreno.oncon.widget.MsgConf65View;
import com.ralreno.oncon.widget.MsgImageTextView;
import com.ralreno.oncon.widget.MsgLinkView;
import com.ralreno.oncon.widget.MsgLiveCommentView;
import com.ralreno.oncon.widget.MsgLiveEndView;
import com.ralreno.oncon.widget.MsgLiveShareView;
import com.ralreno.oncon.widget.MsgLiveStartView;
import com.ralreno.oncon.widget.MsgLuckyPacketNotiView;
import com.ralreno.oncon.widget.MsgLuckyPacketView;
import com.ralreno.oncon.widget.MsgOfflineWebappView;
import com.ralreno.oncon.widget.MsgSnapPicView;
import com.ralreno.oncon.widget.MsgTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 聊天消息的解析与显示：扩展消息参数（|||key=value，见 OnconIMMessage）、位置、音乐、表情、SIP 通话、
 * 文本中的表情和链接，以及按消息类型创建消息内容视图。
 */
public class ChatConstants {

    /** 语音消息的录音目录 */
    public static final String AUDIO_DIR = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR
            + "/oncon/audio/";

    /** 网页调用录音的目录 */
    public static final String RECORD_DIR = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR
            + "/oncon/record/";

    /** 未接的 SIP 来电消息的正文 */
    public static final String MISSED_SIP_MSG = "m1_sip_msg@@@sitech-oncon@@@v1.0|||missed=1";

    /** 文件已失效时消息正文被替换成的文字 */
    public static final String validFileText = "[文件已失效]";

    /** 本版本不支持的消息正文被替换成的文字 */
    public static final String notSupportText = "[暂不支持此类消息，请升级到最新版本查看]";

    /** 链接（http、https、ftp 或 www. 开头） */
    public static final Pattern linkPattern = Pattern.compile(
            "((https?|ftp)://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)*(:\\d+)?([/?#][\\w\\-./?%&=+#~:;,@!$*'()]*)?",
            Pattern.CASE_INSENSITIVE);

    /** 表情：[名称] */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[([^\\[\\]]{1,8})\\]");

    /** 消息气泡的边距（像素）：左、右和头像占的宽度 */
    public static int leftMargin = dp(10);
    public static int rightMargin = dp(10);
    public static int avatarMargin = dp(50) * 2 + dp(20);

    /** 没有专门显示的消息类型的显示文字 */
    public static String defaultText = text(R.string.core_msg_default, "[新消息]");

    /** 表示一次通话的文字消息（点击时再呼叫对方）：语音通话、视频通话 */
    public static String CALL_TEXT = text(R.string.core_voice_call, "[语音通话]");
    public static String CALL_TEXT_ALT = text(R.string.core_video_call, "[视频通话]");

    /** 收到对讲消息时接在发起人后面的文字 */
    public static String intercomSuffix = text(R.string.core_intercom_suffix, "发起了对讲");

    protected ChatConstants() {
    }

    static int dp(float dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    private static String text(int res, String fallback) {
        try {
            return MyApplication.getInstance().getString(res);
        } catch (Exception e) {
            return fallback;
        }
    }

    // ------------------------------------------------------------------ 参数解析

    /**
     * 解析消息正文的参数：JSON 对象取各字段（值转成字符串）；否则按 "|||" 分段取 key=value（扩展报文头跳过）。
     * 空正文时为空表。
     */
    public static HashMap<String, String> parseToMap(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(content)) {
            return map;
        }
        String trimmed = content.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.isNull(key) ? "" : json.optString(key));
                }
                return map;
            } catch (Exception e) {
                // 不是 JSON，按参数串解析
            }
        }
        map.putAll(OnconIMMessage.parseExtMsg(content));
        return map;
    }

    public static HashMap<String, String> parseExtendMessage(String content) {
        return parseToMap(content);
    }

    public static HashMap<String, String> parseProperties(String content) {
        return parseToMap(content);
    }

    public static HashMap<String, String> parseContentMap(String content) {
        return parseToMap(content);
    }

    public static HashMap<String, String> parseParams(String content) {
        return parseToMap(content);
    }

    private static String get(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    /**
     * 位置消息：{地址, 经度, 纬度, 精度}；不是位置消息时为 null
     */
    public static String[] parseLocation(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        HashMap<String, String> map = parseToMap(content);
        if (!map.containsKey("coor") && !map.containsKey("long") && !map.containsKey("lat")) {
            return null;
        }
        return new String[]{get(map, "coor"), get(map, "long"), get(map, "lat"), get(map, "loc")};
    }

    /**
     * 音乐消息：{歌曲id, 歌名, 歌手, 歌曲路径, 大图, 小图}
     */
    public static String[] parseMusicInfo(String content) {
        HashMap<String, String> map = parseToMap(content);
        return new String[]{get(map, "songId"), get(map, "songName"), get(map, "singer"), get(map, "songPath"),
                get(map, "bigImgPath"), get(map, "smallImgPath")};
    }

    /** 动态表情消息的表情文件名（含后缀），没有时为 "" */
    public static String getFaceFileName(String content) {
        return get(parseToMap(content), "name");
    }

    // ------------------------------------------------------------------ SIP 通话

    private static CallInfo callInfo(SIXmppMessage message) {
        CallInfo info = new CallInfo();
        if (message != null && message.textContent != null) {
            info.parseJsonString(message.textContent);
        }
        return info;
    }

    /** 通话消息的图标：未接的来电为未接图标，视频通话为视频图标，其余为电话图标 */
    public static int getCallIcon(SIXmppMessage message) {
        CallInfo info = callInfo(message);
        if (info.opType == CallInfo.OpType.NO_ANSWER && message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
            return R.drawable.ic_im_missed_sip;
        }
        if (info.callType == CallInfo.CallType.VIDEO) {
            return R.drawable.ic_msg_videoconf;
        }
        return R.drawable.ic_im_sip;
    }

    /** 通话消息的说明：通话时长，或未接听、已拒绝、已取消 */
    public static String getCallDesc(SIXmppMessage message) {
        CallInfo info = callInfo(message);
        if (info.opType == null) {
            return "";
        }
        switch (info.opType) {
            case HANGUP:
                long seconds = Math.max(0, (info.endCallTimeInMil - info.startStreamTimeInMil) / 1000);
                return text(R.string.core_call_duration, "通话时长 %1$s").replace("%1$s", formatDuration(seconds));
            case NO_ANSWER:
                return text(R.string.core_call_no_answer, "未接听");
            case REJECT:
                return text(R.string.core_call_rejected, "已拒绝");
            case CANCEL:
                return text(R.string.core_call_canceled, "已取消");
            default:
                return text(R.string.core_call_answered, "已接通");
        }
    }

    /** 通话消息在会话列表中的文字 */
    public static String getSipCallText(SIXmppMessage message) {
        CallInfo info = callInfo(message);
        return info.callType == CallInfo.CallType.VIDEO ? text(R.string.core_video_call, "[视频通话]")
                : text(R.string.core_voice_call, "[语音通话]");
    }

    /** 时长：mm:ss，超过一小时为 h:mm:ss */
    static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    // ------------------------------------------------------------------ 会议消息

    /** 会议消息（类型 65）在会议界面消息栏的文字：发起人和内容（Base64 的字段解码） */
    public static String getConferenceText(SIXmppMessage message) {
        HashMap<String, String> map = parseToMap(message == null ? null : message.textContent);
        String creator = decode(get(map, "creator"));
        String content = map.containsKey("content") ? decode(get(map, "content"))
                : map.containsKey("msg") ? decode(get(map, "msg")) : decode(get(map, "confname"));
        String line = text(R.string.core_conference_msg, "[会议]%1$s").replace("%1$s", content);
        return TextUtils.isEmpty(creator) ? line : creator + ": " + line;
    }

    /** Base64 文字解码，不是 Base64 时原样返回 */
    static String decode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            String s = new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t')) {
                    return value;
                }
            }
            return s;
        } catch (Exception e) {
            return value;
        }
    }

    // ------------------------------------------------------------------ 文本显示

    /** 文本消息在会话列表中的文字 */
    public static String toDisplayText(Context context, String text) {
        return text == null ? "" : text;
    }

    /**
     * 消息气泡里显示的文字（HTML 转义过，换行由调用方转为 &lt;br/&gt;）：文本消息为正文，其它类型为其摘要
     */
    public static CharSequence formatMessageText(Context context, SIXmppMessage message) {
        if (message == null) {
            return "";
        }
        if (message.contentType == ContentType.TYPE_TEXT || validFileText.equals(message.textContent)
                || notSupportText.equals(message.textContent)) {
            return TextUtils.htmlEncode(message.textContent == null ? "" : message.textContent);
        }
        DisplayNameResolver resolver = ContactCache.getInstance(context);
        return TextUtils.htmlEncode(String.valueOf(ChatMessageUtils.buildDisplayText(message, resolver, false)));
    }

    /**
     * HTML 文字（换行为 &lt;br/&gt;）转为显示用的文字，[表情名] 换成表情图
     *
     * @param textSize 文字大小（sp），表情图按它缩放
     */
    public static CharSequence toSpannable(String html, int textSize) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        Context context = MyApplication.getInstance();
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            addFaces(context, sb, (int) (textSize * dm.scaledDensity * 1.4f));
        }
        return sb;
    }

    /**
     * 同 toSpannable，并把其中的链接做成可点的（在应用内的网页界面打开）
     */
    public static CharSequence linkify(final Context context, String html, TextView view) {
        float size = view != null ? view.getTextSize() : dp(15);
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        addFaces(context, sb, (int) (size * 1.4f));
        Matcher m = linkPattern.matcher(sb.toString());
        while (m.find()) {
            String url = m.group();
            final String target = url.toLowerCase(java.util.Locale.US).startsWith("www.") ? "http://" + url : url;
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
                    intent.putExtra("url", target);
                    if (!(widget.getContext() instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    widget.getContext().startActivity(intent);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** [表情名] 换成表情图（表情表见 MyApplication.getFaceMap：名称 → 图片文件名） */
    static void addFaces(Context context, SpannableStringBuilder sb, int sizePx) {
        Map<String, String> faces = MyApplication.getFaceMap();
        if (faces == null || faces.isEmpty() || context == null) {
            return;
        }
        Matcher m = FACE_PATTERN.matcher(sb.toString());
        Resources res = context.getResources();
        while (m.find()) {
            String file = faces.get(m.group(1));
            if (file == null) {
                continue;
            }
            String icon = file.indexOf('.') >= 0 ? file.substring(0, file.indexOf('.')) : file;
            int id = res.getIdentifier(icon, "drawable", context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable d = res.getDrawable(id);
            d.setBounds(0, 0, sizePx, sizePx);
            sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // ------------------------------------------------------------------ 消息内容视图

    /**
     * 按消息类型创建消息内容视图（聊天列表用）。失效文件、不支持的消息和没有专门视图的类型显示为文字。
     */
    public static ChatMessageView createMessageView(Context context, SIXmppMessage message,
                                                    DisplayNameResolver resolver, boolean isValidFile,
                                                    boolean isNotSupport) {
        if (message == null || isValidFile || isNotSupport || message.contentType == null) {
            return new MsgTextView(context);
        }
        switch (message.contentType) {
            case TYPE_IMAGE:
                return new ImageMessageView(context);
            case TYPE_AUDIO:
                return new MiniIlbcPlayerView(context);
            case TYPE_VIDEO:
                return new VideoMessageView(context);
            case TYPE_LOC:
                return new LocationMessageView(context);
            case TYPE_DYN_EXP:
                return new FaceMessageView(context);
            case TYPE_TALK_PIC:
                return new MessageTalkPicView(context);
            case TYPE_SNAP_PIC:
                return new MsgSnapPicView(context);
            case TYPE_FILE:
                return new FileMessageView(context);
            case TYPE_MUSIC:
                return musicView(context);
            case TYPE_NEWS:
                return new PublicAccountNewsMessageView(context);
            case TYPE_SYSTEM:
                return new SystemMessageView(context);
            case TYPE_INTERCOM:
                return new IntercomMessageView(context);
            case TYPE_VIDEO_CONF:
                return new VideoConfMessageView(context);
            case TYPE_CONFERENCE:
                return new MsgConf65View(context);
            case TYPE_TEAM: {
                HashMap<String, String> map = parseToMap(message.textContent);
                String subtype = get(map, "subtype");
                if ("3".equals(subtype) || "4".equals(subtype)) {
                    return new GroupTaskOtherView(context);
                }
                if (map.containsKey("taskTitle")) {
                    return new GroupTaskView(context);
                }
                return new TeamMessageView(context);
            }
            case TYPE_IMAGE_TEXT:
                return new MsgImageTextView(context);
            case TYPE_LINK_MSG:
                return new LinkMessageView(context);
            case TYPE_WEBPAGE:
            case TYPE_WEBPAGE2:
                return new MsgLinkView(context);
            case TYPE_PUBLICACCOUNT_NAMECARD:
                return new NamecardMessageView(context);
            case TYPE_SIP_CALL:
                return new SipCallMessageView(context, message);
            case TYPE_MESSAGE_RECORD:
                return new MessageRecordView(context);
            case TYPE_INVOKE_OFFLINE_WEBAPP:
                return new MsgOfflineWebappView(context);
            case TYPE_LUCKY_PACKET_SEND:
                return new MsgLuckyPacketView(context);
            case TYPE_LUCKY_PACKET_RECEIVE:
            case TYPE_LUCKY_PACKET_EXPIRE:
            case TYPE_LUCKY_PACKET_ENTRY_RESULT:
                return new MsgLuckyPacketNotiView(context);
            case TYPE_LIVE_OP_61:
                return new MsgLiveCommentView(context);
            case TYPE_LIVE_OP:
                return new MsgLiveShareView(context);
            case TYPE_LIVE_START_AND_END: {
                HashMap<String, String> map = parseToMap(message.textContent);
                if ("1".equals(map.get("liveState"))) {
                    return new MsgLiveStartView(context);
                }
                return new MsgLiveEndView(context);
            }
            default:
                if (MISSED_SIP_MSG.equals(message.textContent)) {
                    return new SipMessageView(context);
                }
                return new MsgTextView(context);
        }
    }

    /** 音乐消息视图（com.ralreno.oncon.widget.MsgMusicView），没有时显示为文字 */
    private static ChatMessageView musicView(Context context) {
        try {
            Object view = Class.forName("com.ralreno.oncon.widget.MsgMusicView").getConstructor(Context.class)
                    .newInstance(context);
            if (view instanceof ChatMessageView) {
                return (ChatMessageView) view;
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return new MsgTextView(context);
    }
}
