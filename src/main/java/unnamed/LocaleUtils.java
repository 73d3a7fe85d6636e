package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the user chose for the app ("zh_CN", "en_US" …; none: the system's), and contexts
 * whose resources use it.
 */
public class LocaleUtils {

    private static final String PREFS = "app_language";
    private static final String KEY = "locale";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A language was chosen. */
    public static boolean isLanguageSet(Context context) {
        return !TextUtils.isEmpty(getSavedLanguage(context));
    }

    public static boolean hasCustomLocale(Context context) {
        return isLanguageSet(context);
    }

    /** The chosen language as "lang_COUNTRY", "" when the system's is used. */
    public static String getSavedLanguage(Context context) {
        return prefs(context).getString(KEY, "");
    }

    public static String getLocale(Context context) {
        return getSavedLanguage(context);
    }

    /** Keeps the chosen language ("" or null: follow the system). */
    public static void saveLanguage(Context context, String locale) {
        // commit writes synchronously, so the choice is on disk before this returns.
        prefs(context).edit().putString(KEY, locale == null ? "" : locale).commit();
    }

    /** "zh_CN" gives {"zh", "CN"}; a code without a country gives {code, ""}. */
    public static String[] splitLocale(String locale) {
        String[] result = new String[]{"", ""};
        if (locale == null) {
            return result;
        }
        // Splits at the first "_" or "-" only, so "zh-Hans_CN" gives {"zh", "Hans_CN"} and ""
        // gives {"", ""}.
        String[] parts = locale.split("[_-]", 2);
        result[0] = parts[0];
        if (parts.length > 1) {
            result[1] = parts[1];
        }
        return result;
    }

    /** A context whose resources use the given language. */
    public static Context createContextWrapper(Context context, String language, String country) {
        return withLocale(context, new Locale(language, country));
    }

    public static Context wrapContext(Context context, String language, String country) {
        return createContextWrapper(context, language, country);
    }

    /** A context whose resources use the system's language. */
    public static Context wrapWithSystemLocale(Context context) {
        // Uses the system's configuration, not the app's, so a language set through applyToApp is
        // ignored.
        return withLocale(context, Resources.getSystem().getConfiguration().getLocales().get(0));
    }

    public static Context getSystemContext(Context context) {
        return wrapWithSystemLocale(context);
    }

    /** The language the app should use now: the chosen one, else the system's. */
    public static Locale currentLocale(Context context) {
        // English-only mode overrides both the saved choice and the system language.
        if (LanguageSettings.languageMode == LanguageSettings.LanguageMode.ENGLISH_ONLY) {
            return Locale.US;
        }
        if (isLanguageSet(context)) {
            String[] parts = splitLocale(getSavedLanguage(context));
            // A saved "en" without a country gives Locale("en", "").
            return new Locale(parts[0], parts[1]);
        }
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** Puts the current language into the application's own resources. */
    @SuppressWarnings("deprecation")
    public static void applyToApp(Context context) {
        Locale locale = currentLocale(context);
        // Also sets the JVM default, so formatting that uses the default locale follows the app's
        // language.
        Locale.setDefault(locale);
        Resources res = context.getApplicationContext().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocales(new LocaleList(locale));
        // Changes the shared application resources in place. Contexts already made by withLocale
        // keep their own configuration.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static Context withLocale(Context context, Locale locale) {
        // The configuration is copied, so the source context keeps its own; only the locale
        // differs.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }
}
