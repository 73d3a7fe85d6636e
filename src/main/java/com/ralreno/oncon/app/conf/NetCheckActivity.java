/*
 * Runs a five-step network check on a background thread and hands the outcome to
 * NetCheckReslutActivity. The steps run strictly in order: an active network exists, it is
 * available, CHECK_SERVER answers HTTP 200, its host resolves through DNS, and a ConfRequest
 * lookup by the bound phone number returns something. The first failing step ends the run. Before
 * each step the worker posts the step number to stepHandler for the progress text and pauses one
 * second. Passing steps flip their stepResults entry to true, and finishCheck packs stepResults,
 * dnsTime and connectTime into the result Intent.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.AccountData;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import unnamed.ConfRequest;

public class NetCheckActivity extends BaseActivity {
    /** The server the check reaches and resolves (a setting: MyApplication applies NET_CHECK_SERVER). */
    public static String CHECK_SERVER = "http://netcheck.example";
    //总的步骤数
    public int stepCount = 5;
    public TextView stateText;
    public TextView tipsText;
    public  TextView startView;
    /**
     * Step number (1 to 5) to pass flag. onCreate fills every key with false so the result screen
     * can unbox all five; a step's entry becomes true only when it passes.
     */
    public Map<Integer, Boolean> stepResults = new HashMap<>();
    public ProgressBar progressBar;
    /**
     * Reused by isServerReachable on each run and disconnected in its finally block, so no
     * connection stays open after step 3.
     */
    public HttpURLConnection connection;
    //解析时间
    public  long dnsTime = 0;
    //链接时间
    public  long connectTime = 0;
    public URL url = null;
    /**
     * Taken from the "checknow" extra; NetCheckReslutActivity sets it to true on retest so the
     * check starts without a button press.
     */
    public boolean checknow = false;
    /**
     * Built while the activity is constructed, so it is bound to the main thread's Looper; the
     * worker thread only sends step numbers, and all view updates happen here.
     */
    public Handler stepHandler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // msg.what is the step about to run; other values are ignored. stepCount only fills
            // the "/N" part of the label and does not control how many steps run.
            switch (msg.what){
                case 1:
                    stateText.setText("正在检测(1/" + stepCount + ")");
                    tipsText.setText("正在检测网络权限");
                    break;
                case 2:
                    stateText.setText("正在检测(2/" + stepCount + ")");
                    tipsText.setText("正在检测网络是否可用");
                    break;
                case 3:
                    stateText.setText("正在检测(3/" + stepCount + ")");
                    tipsText.setText("正在检测连接服务器是否正常");
                    break;
                case 4:
                    stateText.setText("正在检测(4/" + stepCount + ")");
                    tipsText.setText("正在检测域名解析耗时");
                    break;
                case 5:
                    stateText.setText("正在检测(5/" + stepCount + ")");
                    tipsText.setText("正在检测连接耗时");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            this.finish();
        } else if (v.getId() == R.id.btn){
            // Making the button unclickable stops a second worker thread from starting while one
            // is running; the screen finishes afterwards, so it is never re-enabled.
            findViewById(R.id.btn).setClickable(false);
            startView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            startCheck();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_check);
        checknow = getIntent().getBooleanExtra("checknow",false);
        // Pre-filling all five keys is required: showResults unboxes get(1) to get(5) directly, so
        // a missing key would fail there. Steps skipped after a failure keep false.
        stepResults.put(1,false);
        stepResults.put(2,false);
        stepResults.put(3,false);
        stepResults.put(4,false);
        stepResults.put(5,false);
        initViews();
        // Same start sequence as the button branch in onClick, so a retest looks identical to a
        // manual start.
        if (checknow){
            findViewById(R.id.btn).setClickable(false);
            startView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            startCheck();
        }
    }

    /**
     * 开始网络检测
     */
    public final void startCheck() {
       // The work runs off the main thread because steps 3 to 5 do blocking network I/O. Each
       // nested if runs only when the step before it passed, so after a failure the later steps
       // never run.
       new Thread(){
            @Override
            public void run() {
                super.run();
                stepHandler.sendEmptyMessage(1);
                // The one-second pause keeps each progress message on screen; if the sleep is
                // interrupted, the stack trace is printed and the check carries on.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Whatever branch is taken, finishCheck is called exactly once. Example: step 3
                // fails, so the result screen gets {1:true, 2:true, 3:false, 4:false, 5:false}
                // with both times still 0.
                if (checkNetworkPermission()) {//第一步校验网络权限
                    stepResults.remove(1);
                    stepResults.put(1,true);
                    Log.debug("123第一步有网络权限");
                    stepHandler.sendEmptyMessage(2);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isNetworkAvailable()) {//第二步校验网络可用
                        stepResults.remove(2);
                        stepResults.put(2,true);
                        Log.debug("123第二步有网络");
                        stepHandler.sendEmptyMessage(3);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isServerReachable()) {//第三步校验是否能连接到服务器
                            stepResults.remove(3);
                            stepResults.put(3,true);
                            Log.debug("123第三步连接服务器正常");
                            stepHandler.sendEmptyMessage(4);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if(checkDnsResolvable()){ //判断域名解析是否成功
                                stepResults.remove(4);
                                stepResults.put(4,true);
                                Log.debug("123第四步域名解析正常"+dnsTime);
                                stepHandler.sendEmptyMessage(5);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Only this step records connectTime; on failure it stays 0 and
                                // the result screen shows a failure instead of a time.
                                if (isServerConnected()){//判断是否能连接服务器并拿到数据，以判断服务器是否连通
                                    Log.debug("123第五步服务器联通正常"+connectTime);
                                    stepResults.remove(5);
                                    stepResults.put(5,true);
                                    finishCheck();
                                }else{
                                    finishCheck();
                                }
                            }else{
                                finishCheck();
                            }
                        }else{
                            finishCheck();
                        }
                    }else{
                        finishCheck();
                    }
                } else {//检测完成
                    finishCheck();
                }
            }
        }.start();
    }

    /**
     * 检测网络是否能连接服务器
     */
    public final boolean isServerReachable(){
        try {
            // Opens a plain HTTP connection with a 5-second connect timeout. Only a 200 response
            // counts as reachable; any other code, a malformed URL or an IOException all return
            // false.
            url = new URL(CHECK_SERVER);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000); // 设置超时时间
            Log.debug("服务器返回码" + connection.getResponseCode());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true; // 服务器可达
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on both return paths, so the connection is closed whether the
            // check passes or fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false; // 服务器不可达
    }

    /**
     * 根据电话号码检测是否连接上服务器
     */
    public final boolean isServerConnected(){
        // connectTime covers the whole queryByMobile call. The step passes only when the call
        // returns non-null, and only then is the time stored.
        long ms = System.currentTimeMillis();
        // The lookup key comes from AccountData's singleton through getBindphonenumber; this call
        // blocks, which is why it runs only on the worker thread.
        if (new ConfRequest(NetCheckActivity.this).queryByMobile(AccountData.getInstance().getBindphonenumber())!=null) {
            connectTime = System.currentTimeMillis() - ms;
            return  true;
        } else {
            return false;
        }
    }

    /**
     * 检测网络是否可用
     */
    public boolean isNetworkAvailable() {
        // Returns false when no network is active, otherwise whatever isAvailable reports, so this
        // step is stricter than step 1.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network == null) return false;
        return network.isAvailable();
    }

    /**
     * 检查是否有网络权限
     */
    public final boolean checkNetworkPermission() {
        // Passes whenever the system reports an active network; the result depends on network
        // state, not on a permission check.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
    /**
     * 是否域名解析成功
     */
    public final boolean checkDnsResolvable(){
        try {
            long ms = System.currentTimeMillis() ;
            // Only the host part of CHECK_SERVER is resolved. dnsTime is measured across the
            // getByName call and stored only on success, otherwise it stays 0.
            InetAddress address = InetAddress.getByName(Uri.parse(CHECK_SERVER).getHost());
            String ipAddress = address.getHostAddress();
            // An empty host address counts as failure, the same as an UnknownHostException.
            if (!TextUtils.isEmpty(ipAddress)) {
                dnsTime = System.currentTimeMillis() - ms;
                return true;
            }
            return false;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        stateText = (TextView) findViewById(R.id.txt_state);
        tipsText = (TextView) findViewById(R.id.txt_check_tips);
        findViewById(R.id.btn).setOnClickListener(this);
        startView = (TextView) findViewById(R.id.start);
        progressBar = (ProgressBar) findViewById(R.id.mprogressBar);
    }

    /**
     * 检测完成，跳转到结果展示页
     */
    public final void finishCheck() {
        startResultActivity();
    }

    /**
     * 跳转到结果界面
     */
    private void startResultActivity() {
        Intent i = new Intent(NetCheckActivity.this, NetCheckReslutActivity.class);
        // The HashMap goes through the Intent as a Serializable and is read back under the same
        // "map" key. "jxtime" and "ljtime" carry the two times in milliseconds.
        i.putExtra("map",(Serializable) stepResults);
        i.putExtra("jxtime",dnsTime);
        i.putExtra("ljtime",connectTime);
        startActivity(i);
        // This screen finishes, so Back from the results does not return to a finished check.
        finish();
    }
}
