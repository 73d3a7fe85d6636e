package unnamed;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（用于按拼音排序和索引）
 */
public class PinyinUtil {

    private static Transliterator transliterator;

    /**
     * @return 文字的拼音（小写，无声调，字间无空格）；非汉字原样保留；null 时为 ""
     */
    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            if (transliterator == null) {
                // Built once on first use; the method is synchronized because the instance is
                // shared.
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return transliterator.transliterate(text).replace(" ", "");
        } catch (Throwable e) {
            // Where ICU transliteration fails or is missing (before API 29), the lowercased text
            // is returned.
            return text.toLowerCase();
        }
    }
}
