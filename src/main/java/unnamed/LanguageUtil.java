package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app's pages are asked for: "zh" when the device's locale is Chinese, else
 * "en".
 */
public class LanguageUtil {

    public static String getLanguage(Context context) {
        // Only the first locale of the list counts. Any language other than Chinese gives "en".
        // getLocales needs API level 24.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) ? "zh" : "en";
    }
}
