// Stand-in for com.taobao.weex.WXSDKInstance (Weex): one page. No script engine runs here: render gives the listener an empty root view and reports success; the page's modules are made and called through WXSDKEngine.callModuleMethod.
package com.taobao.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId;
    private final WXInstanceApm apm = new WXInstanceApm();
    private final Map<String, WXModule> modules = new HashMap<>();
    private final List<WXComponent<?>> components = new ArrayList<>();
    private IWXRenderListener renderListener;
    private RenderContainer renderContainer;
    private boolean trackComponent;
    private boolean destroyed;
    private String pageName;
    private String template;

    public WXSDKInstance(Context context) {
        this.context = context;
        this.instanceId = String.valueOf(NEXT_ID.getAndIncrement());
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public WXInstanceApm getApmForInstance() {
        return apm;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        renderContainer = container;
    }

    public void setTrackComponent(boolean trackComponent) {
        this.trackComponent = trackComponent;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, -1, -1, flag);
    }

    /**
     * Keeps the page and, on the main thread, hands the listener an empty root view (in the render
     * container when one is set) and reports the render; an empty template is reported as an error.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
            final int width, final int height, WXRenderStrategy flag) {
        // The options, the init data and the render strategy are ignored here. Weex instead hands
        // them to the page's script.
        this.pageName = pageName;
        this.template = template;
        WXSDKManager.getInstance().postOnUiThread(() -> {
            if (destroyed || renderListener == null) {
                return;
            }
            if (TextUtils.isEmpty(this.template)) {
                renderListener.onException(this, "wx_create_instance_error", "template is empty");
                return;
            }
            FrameLayout root = new FrameLayout(context);
            if (renderContainer != null) {
                renderContainer.addView(root);
            }
            renderListener.onViewCreated(this, root);
            renderListener.onRenderSuccess(this, width, height);
        }, 0);
    }

    /** Global events go to the page's script; none runs here. */
    public void fireGlobalEvent(String eventName, Map<String, Object> params) {
    }

    public void onActivityStart() {
        for (WXComponent<?> component : new ArrayList<>(components)) {
            component.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (WXComponent<?> component : new ArrayList<>(components)) {
            component.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXComponent<?> component : new ArrayList<>(components)) {
            component.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXComponent<?> component : new ArrayList<>(components)) {
            component.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (WXComponent<?> component : new ArrayList<>(components)) {
            component.onActivityDestroy();
        }
        destroy();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        components.clear();
        modules.clear();
        renderListener = null;
        WXSDKManager.getInstance().remove(this);
    }

    public void addComponent(WXComponent<?> component) {
        components.add(component);
    }

    /** The page's module of the given registered class, made on first use. */
    synchronized WXModule module(String name, Class<? extends WXModule> moduleClass) throws ReflectiveOperationException {
        WXModule module = modules.get(name);
        if (module == null) {
            module = moduleClass.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }
}
