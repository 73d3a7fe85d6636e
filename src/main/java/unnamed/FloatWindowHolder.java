package unnamed;

import android.view.View;

/** A floating window made by FloatWindowManager: its view and whether it shows. */
public interface FloatWindowHolder {
    View getView();

    boolean isShowing();

    /**
     * Does nothing without the overlay permission or while the window's filter rules it out.
     */
    void show();

    void hide();
}
