package com.ralreno.oncon.weex;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralreno.oncon.R;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import unnamed.lq0;
import unnamed.rq0;

public class LocalActivity extends AppCompatActivity implements lq0{

    public rq0 mWXSDKInstance;
    public String url;


    public static String loadAssetttt(String url, Context context) {
        if (context == null){
            return null;
        }
        if (TextUtils.isEmpty(url)){
            return null;
        }

        InputStream inputStream = null;
        BufferedReader bufReader = null;
        try {
            File file= new File(url);
            inputStream=new FileInputStream(file);
            int len = inputStream.available();
            StringBuilder parsedStr = new StringBuilder((int) (len + 10));
            bufReader = new BufferedReader(new InputStreamReader(inputStream));
            char[] tmp = new char[4096];
            int l;
            while ((l = bufReader.read(tmp)) > 0) {
                parsedStr.append(tmp, 0, l);
            }
            return parsedStr.toString();

        } catch (IOException e) {
            e.printStackTrace();
            WXLogUtils.e("", e);
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    WXLogUtils.e("WXFileUtils loadAssetttt: ", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    WXLogUtils.e("WXFileUtils loadAssetttt: ", e);
                }
            }
        }

        return "";
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weex_activity_local);

        mWXSDKInstance = new rq0(this);
        mWXSDKInstance.a((lq0) this);
        url=getIntent().getStringExtra("url");

        Map<String, Object> options = new HashMap<String, Object>();
        if(TextUtils.isEmpty(url)){
            options.put("bundleUrl", "file://" + "hello.js");
            mWXSDKInstance.a("App", WXFileUtils.loadAsset("app.js", LocalActivity.this), null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        }else{
            options.put("bundleUrl", url);
            mWXSDKInstance.a("WXSample", loadAssetttt(url,this), null, null, WXRenderStrategy.APPEND_ASYNC);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.V();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.W();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.X();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.Z();
        }
    }

    @Override
    public void onException(rq0 instance, String errCode, String msg) {

    }

    @Override
    public void onRefreshSuccess(rq0 instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(rq0 instance, int width, int height) {

    }


    @Override
    public void onViewCreated(rq0 instance, View view) {
        setContentView(view);

    }
}
