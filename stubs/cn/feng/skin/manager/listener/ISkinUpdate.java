// Stand-in for cn.feng.skin.manager.listener.ISkinUpdate (Android-Skin-Loader): told when the skin changes so it can restyle its views.
package cn.feng.skin.manager.listener;

public interface ISkinUpdate {
    void onThemeUpdate();
}
