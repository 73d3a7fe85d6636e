package unnamed;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 会话列表上弹出的操作列表
 */
public class ThreadManager extends PopupWindow {

    /**
     * Only the PopupWindow defaults are set here. Content and size come from the caller.
     */
    public ThreadManager(Context context) {
        super(context);
    }
}
