// Stand-in for com.taobao.weex.WXSDKEngine (Weex): a host engine without a script engine: keeps the registered modules and components and the start options, and lets a module's @JSMethod method be called (callModuleMethod) as a page would.
package com.taobao.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, String> customOptions = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXModule>> modules = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new ConcurrentHashMap<>();

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static void initialize(Application application, InitConfig config) {
        // Only the adapters are kept. Weex's own initialize also loads and starts its script
        // framework.
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (TextUtils.isEmpty(type) || componentClass == null) {
            throw new WXException("component type and class are required");
        }
        components.put(type, componentClass);
        return true;
    }

    /**
     * Calls, on the instance's module of that name, the @JSMethod method the page knows by that
     * name (its alias or its own name) with the given arguments (a JSCallback is passed as it is).
     * A uiThread method called off the main thread is run there later and null is returned;
     * otherwise the method's result is.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String methodName, Object... args)
            throws WXException {
        Class<? extends WXModule> moduleClass = modules.get(moduleName);
        if (moduleClass == null) {
            throw new WXException("no module registered as " + moduleName);
        }
        Method method = null;
        for (Method candidate : moduleClass.getMethods()) {
            JSMethod annotation = candidate.getAnnotation(JSMethod.class);
            if (annotation != null && candidate.getParameterCount() == args.length
                    && methodName.equals("_".equals(annotation.alias()) ? candidate.getName() : annotation.alias())) {
                method = candidate;
                break;
            }
        }
        if (method == null) {
            throw new WXException("module " + moduleName + " has no method " + methodName + " taking " + args.length + " arguments");
        }
        final WXModule module;
        try {
            module = instance.module(moduleName, moduleClass);
        } catch (ReflectiveOperationException e) {
            throw new WXException("module " + moduleName + " can't be made: " + e);
        }
        final Method target = method;
        if (target.getAnnotation(JSMethod.class).uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    target.invoke(module, args);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
            return null;
        }
        try {
            return target.invoke(module, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new WXException(moduleName + "." + methodName + " failed: " + cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new WXException(moduleName + "." + methodName + " can't be called so: " + e);
        }
    }
}
