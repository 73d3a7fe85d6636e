/*
 * A Weex module that lets JavaScript pages drive native navigation. Each method takes the string
 * argument sent by the page, usually JSON, and either acts on the current activity tracked by the
 * application's activity manager or starts a new activity from the Weex instance's context.
 * Methods marked uiThread = true run on the UI thread and the others do not. Most methods catch
 * and log failures, so a bad argument quietly does nothing and the page gets no error back.
 */
package com.ralreno.oncon.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ryg.dynamicload.internal.DLIntent;
import com.ralreno.core.util.Log;
import com.ralreno.core.util.js.handler.JSHandlerListener;
import com.ralreno.core.util.js.handler.StartScanBusinessCardActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.weex.WeexUtil;
import com.ralreno.oncon.weex.WeexViewActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppClickHandler;
import unnamed.AppConfig;
import unnamed.ChatScope;
import unnamed.CircleManager;
import unnamed.JsonHelper;
import unnamed.JsonParser;
import unnamed.PluginLauncher;

/**
 * 原生事件模块
 *
 */
public class YXEvent extends WXModule {


    /**
     * 返回前一个原生页面
     * parms：  {}
     */
    @JSMethod(uiThread = true)
    public void goBack(String params) {
        WeexUtil.log(params,"req");
        try {
            Activity activityCurrent = MyApplication.getInstance().activityManager.getCurrentActivity();
            // The main activity is moved to the background instead of being finished, so the main
            // screen is kept. Any other page is closed. If the current activity is null, finish()
            // throws and the catch below logs it.
            if (activityCurrent instanceof FragmentMainActivity) {
                activityCurrent.moveTaskToBack(true);
            } else {
                activityCurrent.finish();
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * 打开对应原生应用
     * parms：  {appid:,}
     */
    @JSMethod(uiThread = true)
    public void openApp(String params) {
        WeexUtil.log(params,"req");
        Log.d("devuser", "YXEvent");
        PersonAppData data = new PersonAppData();
        // The app description is filled from the raw params JSON.
        data.parseFromJsonString(params);

        // Finds the member record for the logged-in user, keyed by the member scope and the bound
        // phone number. AppClickHandler gets it together with the app data. Nothing in this method
        // catches exceptions, so a failure here propagates to the caller.
        MemberData memo = new MemberHelper(AccountData.getInstance()
                .getUsername()).findMem(MyApplication.getInstance().appData.getMemberScope(),
                AccountData.getInstance().getBindphonenumber());
        new AppClickHandler(MyApplication.getInstance().activityManager.getCurrentActivity()).open(data, memo);
    }

    /**
     * 打开对应聊天界面
     * parms：  {chattype:,chatacct}
     */
    @JSMethod(uiThread = true)
    public void openChattingView(String params) {
        WeexUtil.log(params,"req");
        try {
            JSONObject json = new JSONObject(params);
            // getString throws JSONException when chattype or chatacct is missing. The catch below
            // logs it and no screen opens.
            String chattype = json.getString("chattype");

            String acct = json.getString("chatacct");

            // The unread count comes from the scope map, keyed by chat account. It stays 0 when no
            // scope is registered for that account.
            ChatScope scope = CircleManager.getInstance().getScopeMap().get(acct);
            int allUnReadCount = 0;
            if (scope != null) {
                allUnReadCount = scope.unreadCount.get();
            }

            Intent intent = null;

            // Only the exact string "2" opens the group screen. Any other value, such as "1" or an
            // empty string, opens the single-chat screen.
            if ("2".equals(chattype)) {//群
                intent = new Intent(mWXSDKInstance.getContext(),
                        IMGroupMessageListActivity.class);
                intent.putExtra(
                        "unreadMsgCount",
                        allUnReadCount);
                intent.putExtra(
                        "data", acct);
                mWXSDKInstance.getContext().startActivity(intent);

            } else {//单人
                intent = new Intent(mWXSDKInstance.getContext(),
                        IMMessageListActivity.class);
                intent.putExtra(
                        "unreadMsgCount",
                        allUnReadCount);
                intent.putExtra("data", acct);
                mWXSDKInstance.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * 打开主界面
     *
     */
    @JSMethod(uiThread = false)
    public void openMainPage() {
        Intent intent;
        try {
            // Pops the activity stack back to the class named by mainActivityName. The finally
            // block starts FragmentMainActivity even when that class cannot be found.
            MyApplication.getInstance().activityManager.popToActivity(Class.forName(MyApplication.mainActivityName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            intent  = new Intent(mWXSDKInstance.getContext(),
                    FragmentMainActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }


    /**
     * 打开我的二维码界面
     * params：{desc:}
     */
    @JSMethod(uiThread = true)
    public void openMyQRCodeView(String params) {
        WeexUtil.log(params,"req");
        // desc stays null when params is not valid JSON or has no desc key, and the QR screen is
        // still launched with a null extra.
        String desc = null;
        try {
            JSONObject json = new JSONObject(params);
            desc = json.getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            PluginLauncher launcher = PluginLauncher
                    .getInstance(mWXSDKInstance.getContext());
            // The activity is resolved by its class name inside the plugin package, not by a class
            // reference.
            DLIntent intent = new DLIntent(AppConfig.pluginPackageName,
                    "com.ralreno.oncon.activity.MyQRCodeActivity");
            intent.putExtra("desc", desc);
            launcher.startPluginActivity(mWXSDKInstance.getContext(), intent);
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * 打开原生界面
     * params：{类名}
     */
    @JSMethod(uiThread = true)
    public void openViewFromClass(String params) {
        WeexUtil.log(params,"req");
        try {
            PluginLauncher launcher = PluginLauncher
                    .getInstance(mWXSDKInstance.getContext());
            // params is used directly as the activity class name and is never parsed as JSON. For
            // example, the string "com.ralreno.oncon.activity.MyQRCodeActivity" opens that plugin
            // activity.
            DLIntent intent = new DLIntent(AppConfig.pluginPackageName,
                    params);
            launcher.startPluginActivity(mWXSDKInstance.getContext(),intent);
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * 打开网页
     * params：{hideTitle:"",url:""}
     */
    @JSMethod(uiThread = false)
    public void openWebUrl(String params) {
        try {
            Intent intent = new Intent(mWXSDKInstance.getContext(),WebViewActivity.class);
            Bundle mBundle=new Bundle();

            JSONObject jsonObject = JsonHelper.toJsonObject(params);
            // A missing hideTitle or url becomes an empty string instead of failing, so a page can
            // pass only url.
            String hideTitle = jsonObject.has("hideTitle") ? jsonObject.getString("hideTitle") : "";
            String url = jsonObject.has("url") ? jsonObject.getString("url") : "";

            mBundle.putString("hideTitle", hideTitle);
            mBundle.putString("url", url);
            intent.putExtras(mBundle);

            // Both static flags are cleared before each web page launch.
            AppConfig.webViewFlag = false;
            AppConfig.webViewLinkFlag = false;
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 打开新的weex容器
     */
    @JSMethod(uiThread = false)
    public void openWeexUrl(String params) {
        Log.i("TAG","打开跳转到新的weex的链接"+params);
        Log.i("TAG","调用了这个");
        Intent intent = new Intent(mWXSDKInstance.getContext(), WeexViewActivity.class);
        // The raw params string is passed unparsed as the path extra of the new Weex container.
        intent.putExtra("path",params);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 启动名片扫描
     * params：{}
     */
    @JSMethod(uiThread = false)
    public void startScanBusinessCard(final JSCallback jsCallback) {
        // The listener is set through a static setter before the scanner starts, so it is already
        // in place when the scan activity reports a result.
        StartScanBusinessCardActivity.setJsHandlerListener(new JSHandlerListener() {
            @Override
            public void dealed(JSONObject jsonObject) {
                try {
                    // A null result counts as failure and is sent back with an empty message.
                    // Otherwise the JSON is turned into a map for the callback.
                    if (null == jsonObject) {
                        jsCallback.invoke(WeexUtil.genFailRes(""));
                    } else {
                        jsCallback.invoke(JsonParser.parseMap(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    // If the conversion or the invoke throws, a failure result carrying the
                    // exception message is tried. The nested catch is there because this second
                    // invoke can also throw.
                    try {
                        jsCallback.invoke(WeexUtil.genFailRes(e.getMessage()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        StartScanBusinessCardActivity.start(mWXSDKInstance.getContext());
    }
}
