// Stand-in for cn.feng.skin.manager.loader.SkinManager (Android-Skin-Loader): a no-skin manager: keeps its listeners, always uses the default skin (the app's own resources) and tells listeners when it is applied.
package cn.feng.skin.manager.loader;

import cn.feng.skin.manager.listener.ISkinUpdate;

import java.util.ArrayList;
import java.util.List;

public final class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> listeners = new ArrayList<>();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(ISkinUpdate listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void detach(ISkinUpdate listener) {
        listeners.remove(listener);
    }

    /** Applies the default skin: every attached listener restyles its views from the app's resources. */
    public void restoreDefaultTheme() {
        List<ISkinUpdate> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ISkinUpdate listener : copy) {
            listener.onThemeUpdate();
        }
    }
}
