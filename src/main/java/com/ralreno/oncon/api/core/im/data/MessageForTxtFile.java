package com.ralreno.oncon.api.core.im.data;

import android.text.TextUtils;

import com.ralreno.oncon.api.util.TimeUtils;

/**
 * 从消息记录文件（每行 时间###消息ID###发送者###接收者###Base64正文）读出的一条消息
 */
public class MessageForTxtFile {

    public String messageId;
    public String from;
    public String to;
    public String body;

    /** 消息时间（毫秒），无法解析时为 0 */
    public long time;

    /**
     * 时间可以是毫秒数，也可以是 "yyyy-MM-dd HH:mm:ss"
     */
    public void setTime(String text) {
        // Reset first so an empty or unparseable value leaves 0, never the previous time.
        time = 0;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String t = text.trim();
        try {
            // A plain number is taken as milliseconds; any other text is tried as a date string.
            time = Long.parseLong(t);
            return;
        } catch (NumberFormatException e) {
        }
        Long millis = TimeUtils.getTimeMillis(t);
        // A null result from getTimeMillis is turned into 0 rather than unboxed.
        time = millis == null ? 0 : millis;
    }

    public long getTime() {
        return time;
    }
}
