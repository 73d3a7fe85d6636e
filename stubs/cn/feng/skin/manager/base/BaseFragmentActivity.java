// Stand-in for cn.feng.skin.manager.base.BaseFragmentActivity (Android-Skin-Loader): an androidx FragmentActivity that keeps its skinnable views and styles them from the default skin.
package cn.feng.skin.manager.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.feng.skin.manager.listener.ISkinUpdate;
import cn.feng.skin.manager.loader.SkinManager;

public class BaseFragmentActivity extends FragmentActivity implements ISkinUpdate {
    private final SkinViews skinViews = new SkinViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(this);
        skinViews.clear();
        super.onDestroy();
    }

    /** Makes the view's attribute ("background", "textColor" or "src") follow the skin. */
    public void dynamicAddSkinEnableView(View view, String attrName, int attrValueResId) {
        skinViews.add(view, attrName, attrValueResId);
    }

    @Override
    public void onThemeUpdate() {
        skinViews.applyAll();
    }
}
