// Stand-in for com.taobao.weex.WXSDKManager (Weex): keeps the live page instances and the engine's adapters, and runs work on the main thread.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private InitConfig config;

    private WXSDKManager() {
    }

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /** The live instances by instance id. */
    public Map<String, WXSDKInstance> getAllInstanceMap() {
        return instances;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return config != null ? config.imgAdapter : null;
    }

    public IDrawableLoader getDrawableLoader() {
        return config != null ? config.drawableLoader : null;
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return config != null ? config.httpAdapter : null;
    }

    public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        return config != null ? config.jsExceptionAdapter : null;
    }

    void setInitConfig(InitConfig config) {
        this.config = config;
    }

    void add(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    void remove(WXSDKInstance instance) {
        instances.remove(instance.getInstanceId());
    }
}
