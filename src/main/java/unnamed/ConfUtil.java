package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralreno.oncon.R;

/**
 * Small helpers of the conference screens: number formatting, flags, the error text of a failed
 * call, list set-up and starting a conference typed or picked on a screen.
 */
public class ConfUtil {

    /** "1" or "0". */
    public static String toFlag(boolean b) {
        return b ? "1" : "0";
    }

    /** Digits in groups of three or four, e.g. "123456789" becomes "123 456 789"; spaces removed first. */
    public static String format(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Only plain spaces are removed; any other character stays and counts toward the grouping.
        String digits = number.replaceAll(" ", "");
        // Groups of four are used only when the length is over 4 and leaves remainder 1 by 3. For
        // example, 7 digits give "1234 567", 10 digits give "1234 5678 90", and 4 digits give "123
        // 4".
        int group = digits.length() % 3 == 1 && digits.length() > 4 ? 4 : 3;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % group == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public static String formatConfNo(String number) {
        return format(number);
    }

    public static String formatConfId(String number) {
        return format(number);
    }

    public static String formatPassCode(String passCode) {
        return format(passCode);
    }

    /** The text shown for a call failure reported by the SIP core. */
    public static String getErrorText(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        // Matching ignores case, and the first matching test wins, e.g. "busy, not found" shows
        // the not-found text. Unknown messages are shown as they came.
        String m = message.toLowerCase();
        if (m.contains("network is unreachable") || m.contains("no network")) {
            return context.getString(R.string.network_disconnection);
        }
        if (m.contains("not found")) {
            return context.getString(R.string.app_conf_not_found);
        }
        if (m.contains("busy") || m.contains("declined")) {
            return context.getString(R.string.app_conf_busy);
        }
        if (m.contains("timeout") || m.contains("time out")) {
            return context.getString(R.string.app_conf_timeout);
        }
        return message;
    }

    /** Member lists do not animate changed items (tiles rebind often while videos play). */
    public static void initRecyclerView(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // This relies on item changes never changing the list view's own size.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Starts the conference whose number the screen put into its intent ("video_conf_confPass");
     * source names where it was started from.
     */
    public static void startConf(Activity activity, ActivityHelper helper, String source) {
        String number = activity.getIntent().getStringExtra("video_conf_confPass");
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // Spaces typed or added by format() are removed before starting.
        number = number.replaceAll(" ", "");
        helper.startConf(number, number, false, source);
    }
}
