package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 可指定位置的提示
 */
public class ToastUtil {

    /**
     * @param gravity  如 Gravity.CENTER
     * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static Toast makeText(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
        // The toast is not shown here. The caller must call show().
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    /**
     * Same as makeText.
     */
    public static Toast makeToast(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
        return makeText(context, text, gravity, xOffset, yOffset, duration);
    }
}
