/*
 * Hosts a single WeexViewFragment that loads a page path taken from the launching intent and
 * switches between that fragment's container and a network-error layout. Connectivity changes
 * arrive through NetworkChangeReceiver's static listener list, and the refresh button runs the
 * same check; both either reload the fragment or show the error layout. The window's status bar
 * and the locale-wrapped base context are set before the layout is inflated. Activity results for
 * picked images and a chosen location are turned into JsonMap payloads and handed to static
 * listeners that other code registers, so those listeners are shared by every instance. The
 * activity stays registered in the app activity manager and the network listener list only from
 * onCreate to onDestroy.
 */
package com.ralreno.oncon.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.sip.util.NetworkChangeReceiver;
import com.ralreno.oncon.app.sip.util.NetworkChangeReceiver.NetworkChangeListener;
import com.ralreno.oncon.application.MyApplication;
import com.taobao.weex.WXSDKInstance;
import com.umeng.socialize.UMShareAPI;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppStateManager;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.JsonArray;
import unnamed.JsonMap;
import unnamed.LanguageSettings;
import unnamed.LocaleUtils;
import unnamed.LocationResultListener;
import unnamed.NetworkUtil;
import unnamed.StatusBarUtil;
import unnamed.StringUtils2;

public class WeexViewActivity extends AppCompatActivity implements NetworkChangeListener{

    public String path = "";
    public WXSDKInstance mWXSDKInstance;
    public HashMap<String, Object> options = new HashMap<>();
    public FrameLayout mContainer;
    public RelativeLayout mNetworkEmptyLayout, mNetworkErrorLayout;
    /**
     * Found or added in onCreate; refresh, back handling and onNetChange all call into it, so it
     * must be set before those can fire.
     */
    public WeexViewFragment weexViewFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the removal in onDestroy.
        MyApplication.getInstance().activityManager.addActivity(this);
        setContentView(R.layout.activity_weex_view);
        // Sources are tried in order: the "path" extra, then the "url" extra, then the intent's
        // data URI.
        if (getIntent().hasExtra("path")) {
            path = getIntent().getStringExtra("path");
        } else if(getIntent().hasExtra("url")) {
            path = getIntent().getStringExtra("url");
        } else if(getIntent().getData() != null) {
            path = getIntent().getData().toString();
        }
        String strPath = "WeexViewActivity===weex的传入的路径：" + path;
        if (StringUtils2.isEmpty(path)) {
            Toast.makeText(this, "网址解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
            finish();
        }
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment by itself, so looking it up
        // by container id keeps a second copy from being added.
        weexViewFragment = (WeexViewFragment) manager.findFragmentById(R.id.weex_View_Container);
        if (weexViewFragment == null) {
            weexViewFragment = WeexViewFragment.newInstance(path);
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.weex_View_Container, weexViewFragment);

            fragmentTransaction.commit();
        }

        mContainer = findViewById(R.id.weex_View_Container);
        mNetworkEmptyLayout = findViewById(R.id.network_Empty_Layout);
        mNetworkErrorLayout = findViewById(R.id.network_Error_Layout);

        TextView openNetworkSetting = findViewById(R.id.open_Network_Setting);
        TextView refreshWeexPage = findViewById(R.id.refresh_Weex_Page);
        // Opens the system Wi-Fi settings screen.
        openNetworkSetting.setOnClickListener(view -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        refreshWeexPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks connectivity again on each tap: when connected it shows the container and
                // reloads the fragment, otherwise it keeps the error layout.
                if(isNetWorkConnected()) {
                    reLoadMainLayout();
                    weexViewFragment.load();
                } else
                    setNetworkErrorLayout();
            }
        });
        // The list is static, so without the removal in onDestroy it would keep this activity
        // alive and keep sending it callbacks.
        NetworkChangeReceiver.listeners.add(this);
        // When connected, the layout is left as inflated; only the offline case changes what is
        // visible at startup.
        if(isNetWorkConnected()) {
            Log.info("TAG", "调用了这个22222");
        } else {
            setNetworkErrorLayout();
        }
    }

    /**
     * Maps the raw NetworkUtil type code to a yes/no through isNetConnect.
     */
    public boolean isNetWorkConnected() {
        int state = NetworkUtil.getNetworkType(this);
        return isNetConnect(state);
    }

    // 0、1、2 视为已连接，-1 视为未连接
    private boolean isNetConnect(int state) {
        // States 0, 1 and 2 count as connected; -1 and any other value, such as 3, count as
        // disconnected.
        if (state == 1) {
            return true;

        } else if (state == 0) {
            return true;
        } else if (state == -1) {
            return false;
        } else if (state == 2) {
            return  true;
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // requestFeature must run before any content is added, so this override calls it, and sets
        // up the status bar, before the real setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setStatusBar();//设置状态栏
        super.setContentView(layoutResID);
    }

    /*初始化状态栏设置*/
    public void setStatusBar(){

        // Fullscreen mode draws a transparent bar over the content; otherwise the bar gets the
        // status_color resource, and both SDK branches make the same call.
        if (AppConfig.fullScreenEnabled) {
            fullScreen(this);
            setRootView(this);
        } else if(Build.VERSION.SDK_INT >= 23) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.status_color), AppConfig.isDarkStatusBar);
        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.status_color), AppConfig.isDarkStatusBar);
        }
    }
    /**
     * Below API 19 nothing changes; otherwise every ViewGroup child of the content frame fits
     * system windows and clips to padding, which keeps its content below the status bar.
     */
    public static void setRootView(Activity activity) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        } else {
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    childView.setFitsSystemWindows(true);
                    ViewGroup vg = (ViewGroup) childView;
                    vg.setClipToPadding(true);
                }
            }
        }
    }

    /**
     * API 21 and up draws the layout behind a transparent status bar; API 19 and 20 use the
     * translucent-status flag instead; older versions are left unchanged.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the setStatusBarColor call that
                // follows has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Static, so the listener outlives any one activity and the last caller to set it wins; it
     * receives the location payload built in onActivityResult.
     */
    public static void setLocationWeexResultListener(LocationResultListener locationWeexResultListener) {
        WeexViewActivity.locationWeexResultListener = locationWeexResultListener;
    }
    public static LocationResultListener locationWeexResultListener;
    /**
     * Receives a map with "status" ("1" or "0") and an "images" array of base64 entries.
     */
    public interface OnPhotoResultListener{
        void photoResult(JsonMap map);
    }

    public static void setOnPhotoResultListener(OnPhotoResultListener onPhotoResultListener) {
        WeexViewActivity.onPhotoResultListener = onPhotoResultListener;
    }
    public static OnPhotoResultListener onPhotoResultListener;
    @Override
    public void attachBaseContext(Context newBase) {
        // From API 24, modifiable mode wraps the context with the saved custom locale split into
        // language and country, or uses the system locale if none is saved; ENGLISH_ONLY forces
        // en_US. Below API 24 the context is passed through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LanguageSettings.languageMode == LanguageSettings.LanguageMode.LANGUAGE_MODIFIABLE) {
                if (LocaleUtils.hasCustomLocale(newBase)) {
                    String[] locale = LocaleUtils.splitLocale(LocaleUtils.getLocale(newBase));
                    super.attachBaseContext(LocaleUtils.wrapContext(newBase, locale[0], locale[1]));
                } else {
                    super.attachBaseContext(LocaleUtils.getSystemContext(newBase));
                }
            } else if (LanguageSettings.languageMode == LanguageSettings.LanguageMode.ENGLISH_ONLY) {
                String[] locale = LocaleUtils.splitLocale("en_US");
                super.attachBaseContext(LocaleUtils.wrapContext(newBase, locale[0], locale[1]));
            }
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, whatever its request code, so its own
        // callbacks still fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Example: two cached images "a.jpg" and "b.png" give status "1" and images [{image:
        // base64 of a, imageType: "jpg"}, {image: base64 of b, imageType: "png"}]; no images gives
        // status "0" and an empty array.
        if (resultCode == RESULT_OK && requestCode == 10088) {
            List<FcImageItem> images = FcEnterCache.getImages();
            JsonMap map = new JsonMap();
            JsonArray list = new JsonArray();
            if (images != null && images.size() > 0) {
                map.put("status", "1");
                FcImageItem fcImageItem;
                for (int i = 0; i < images.size(); i++) {
                    JsonMap jsonMap = new JsonMap();
                    fcImageItem = images.get(i);
                    String path = fcImageItem.path;

                    jsonMap.put("image",imageToBase64(path));
                    // The type is simply the last three characters of the path.
                    jsonMap.put("imageType",path.substring(path.length()-3,path.length()));
                    list.add(jsonMap);
                }
            } else {
                map.put("status", "0");
            }
            map.put("images", list);
            if (onPhotoResultListener != null) {
                onPhotoResultListener.photoResult(map);
            }
        } else if(resultCode == RESULT_OK && requestCode == 10091) {
            // Missing longitude or latitude become empty strings, while locAddrStr is put as
            // returned, including null.
            String longitudeStr = data.getStringExtra("longitude");
            if (longitudeStr == null) {
                longitudeStr = "";
            }
            String latitudeStr = data.getStringExtra("latitude");
            if (latitudeStr == null) {
                latitudeStr = "";
            }
            String locAddrStr = data.getStringExtra("locAddrStr");
            JsonMap map = new JsonMap();
            map.put("longitude", longitudeStr);
            map.put("latitude", latitudeStr);
            map.put("locAddrStr", locAddrStr);
            locationWeexResultListener.onLocationResult(map);
        }
    }

    /**
     * Reads the file into a buffer sized by available() and encodes it with NO_WRAP, so the string
     * has no line breaks. It returns null for an empty path or on an IOException, and the stream
     * is closed in finally in both cases.
     */
    private String imageToBase64(String path){//path为图片的全路径（包括文件名和扩展名）
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字节数组
            data = new byte[is.available()];//is.available返回文件字节数
            //将文件中的字节读到字节数组中
            is.read(data);
            //对字节数组Base64编码
            result = Base64.encodeToString(data, Base64.NO_WRAP);

        }catch(IOException e){
            e.printStackTrace();
        }finally{
            if(is != null){
                try{
                    is.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return result;//返回Base64编码过的字节数组字符串
    }

    @Override
    public void onBackPressed() {
        // With system back disabled, the fragment decides what back does through goBack instead of
        // the activity finishing.
        if (AppConfig.allowSystemBack) {
            super.onBackPressed();
        } else {
            weexViewFragment.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().activityManager.removeActivity(this);
        // Releases AppStateManager's shared state each time one of these activities is destroyed.
        AppStateManager.release();
        NetworkChangeReceiver.listeners.remove(this);
    }

    @Override
    public void onNetChange(int state) {
        // The null checks ignore callbacks that arrive before onCreate has bound the views.
        if (mNetworkEmptyLayout != null && mNetworkErrorLayout != null && mContainer != null) {

            // Here only states 0 and 1 reload; any other state, 2 included, shows the error
            // layout, which differs from isNetConnect.
            if (state == 0 || state == 1) {
                reLoadMainLayout();
                weexViewFragment.load();
            } else {
                setNetworkErrorLayout();
            }
        }
    }


    /**
     * The empty-network layout is only ever hidden in the code here; the error layout and the
     * container take turns being visible.
     */
    private void setNetworkErrorLayout() {
        mContainer.setVisibility(View.GONE);
        mNetworkEmptyLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.VISIBLE);
    }

    private void reLoadMainLayout() {
        mNetworkEmptyLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
    }
}
