package unnamed;

import android.text.Html;

/**
 * 消息卡片中的文字：内容可带简单的 HTML 标记（换行、颜色、加粗）
 */
public class TextUtil {

    public static CharSequence format(String text) {
        // Newlines become <br/> because HTML parsing would fold them into spaces. text must not be
        // null.
        return Html.fromHtml(text.replace("\n", "<br/>"), Html.FROM_HTML_MODE_LEGACY);
    }
}
