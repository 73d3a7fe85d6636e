/*
 * An activity that renders a Weex page from a JavaScript bundle and then hosts the view it
 * produces. It reads an optional "url" extra. When the extra is absent it renders the packaged
 * app.js asset; otherwise it reads the file at that path with loadAssetttt. The WXSDKInstance it
 * creates is passed the activity's pause, resume, stop and destroy events. The rendered root view
 * replaces the placeholder layout in onViewCreated.
 */
package com.ralreno.oncon.weex;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralreno.oncon.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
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

public class LocalActivity extends AppCompatActivity implements IWXRenderListener{

    /**
     * Created in onCreate; the lifecycle overrides below forward their events to it only when it
     * is non-null.
     */
    public WXSDKInstance mWXSDKInstance;
    public String url;


    /**
     * Reads a whole file from a filesystem path, not an asset, as text in the platform default
     * charset. It returns null for a null context or an empty path, the contents on success, and
     * an empty string when opening or reading throws IOException. The context is only checked,
     * never used.
     */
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
            // available() serves only as a size hint for the builder's initial capacity; the loop
            // below reads until the end of the stream regardless.
            int len = inputStream.available();
            StringBuilder parsedStr = new StringBuilder(len + 10);
            bufReader = new BufferedReader(new InputStreamReader(inputStream));
            char[] tmp = new char[4096];
            int l;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((l = bufReader.read(tmp)) > 0) {
                parsedStr.append(tmp, 0, l);
            }
            return parsedStr.toString();

        } catch (IOException e) {
            e.printStackTrace();
            WXLogUtils.e("", e);
        } finally {
            // Each close is tried on its own, so a failure while closing the reader is logged and
            // the stream close is still attempted.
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

        mWXSDKInstance = new WXSDKInstance(this);
        // Registered before render so that onViewCreated receives the rendered root view.
        mWXSDKInstance.registerRenderListener((IWXRenderListener) this);
        url=getIntent().getStringExtra("url");

        Map<String, Object> options = new HashMap<String, Object>();
        // With no url extra, the packaged app.js asset is rendered under the page name App, with
        // -1 passed for width and height; otherwise the file is rendered under WXSample.
        if(TextUtils.isEmpty(url)){
            options.put("bundleUrl", "file://" + "hello.js");
            mWXSDKInstance.render("App", WXFileUtils.loadAsset("app.js", LocalActivity.this), null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        }else{
            options.put("bundleUrl", url);
            // If the file cannot be read, loadAssetttt returns an empty string, and that empty
            // string is what render receives as the template.
            mWXSDKInstance.render("WXSample", loadAssetttt(url,this), null, null, WXRenderStrategy.APPEND_ASYNC);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Replaces the weex_activity_local layout set in onCreate, so the activity then shows only
        // the rendered Weex page.
        setContentView(view);

    }
}
