package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The current skin's drawables and colours (SkinManager's), for views built in code.
 */
public class SkinProvider {

    /**
     * Eagerly created and stateless; every call reads whatever skin SkinManager holds at that
     * moment.
     */
    private static final SkinProvider instance = new SkinProvider();

    public static SkinProvider getInstance() {
        return instance;
    }

    public Drawable getDrawable(int resId) {
        return SkinManager.getInstance().getSkinDrawable(resId);
    }

    public int getColor(int resId) {
        return SkinManager.getInstance().getSkinColor(resId);
    }
}
