package com.ralreno.oncon.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.JsonMap;

/**
 * 登录模块: tells a page whether the user is signed in and opens the sign-in screen.
 */
public class YXLogIn extends WXModule {

    /** {status:'1', isLogin:'1'|'0', username:''} */
    @JSMethod(uiThread = false)
    public void getLoginStatus(JSCallback jsCallback) {
        JsonMap res = new JsonMap();
        boolean loggedIn = MyApplication.getInstance().settings.isLoggedIn();
        res.put("status", "1");
        res.put("isLogin", loggedIn ? "1" : "0");
        String username = AccountData.getInstance().getUsername();
        // The username is sent only while signed in; otherwise, or when unknown, it is "".
        res.put("username", loggedIn && username != null ? username : "");
        jsCallback.invoke(res);
    }

    /** 跳转登录 */
    @JSMethod(uiThread = true)
    public void toLogin(String params) {
        // params is only logged.
        WeexUtil.log(params, "toLogin.req");
        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
