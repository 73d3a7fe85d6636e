package unnamed;

import android.content.Context;

/**
 * Adds nothing to CallDialogHelper; it only forwards the context.
 */
public class CallHelper extends CallDialogHelper {
    public CallHelper(Context context) {
        super(context);
    }
}
