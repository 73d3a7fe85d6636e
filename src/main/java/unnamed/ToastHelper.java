package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts; an optional gravity with offsets places it on the screen.
 */
public class ToastHelper {

    /**
     * Returns the toast without showing it. The caller calls show().
     */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    /**
     * The offsets are in pixels and move the toast away from the gravity's edge, e.g.
     * Gravity.CENTER, 0, 0.
     */
    public static Toast makeText(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    /**
     * Same as the six-argument makeText.
     */
    public static Toast makeToast(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
        return makeText(context, text, gravity, xOffset, yOffset, duration);
    }
}
