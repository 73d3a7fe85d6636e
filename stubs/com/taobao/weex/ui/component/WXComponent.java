// Stand-in for com.taobao.weex.ui.component.WXComponent (Weex): a native view of a page; joins its instance's life cycle. No page script runs here, so its events reach no listener.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData basicComponentData;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.basicComponentData = basicComponentData;
        if (instance != null) {
            instance.addComponent(this);
        }
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    /** Makes the host view the first time it is asked for. */
    public T getHostView() {
        if (hostView == null && instance != null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Sets an attribute; false when the component does not know it. */
    public boolean setProperty(String key, Object param) {
        // Every key gives false in this stub, unlike Weex, whose base component applies common
        // style keys such as width and background color.
        return false;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    /** Events go to the page's script; none runs here. */
    public void fireEvent(String type, Map<String, Object> params) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
