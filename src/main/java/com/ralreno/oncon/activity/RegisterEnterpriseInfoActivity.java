package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;

import unnamed.RegisterEnterpriseInfoLoader;
import unnamed.StringUtils2;

/**
 * What registering an enterprise brings: the server's picture for it (an advertisement of type
 * "adtype", RegisterEnterpriseInfoLoader) and "register", which leads to the agreement
 * (SecretActivity).
 */
public class RegisterEnterpriseInfoActivity extends BaseActivity {

    /** The advertisement type of the enterprise-registration picture. */
    private static final String AD_TYPE_ENTERPRISE_REGISTER = "3";

    private TitleView titleView;
    private ImageView adImage;
    private String adType;
    private String adImageUrl;
    /**
     * The handler holds the screen only weakly, so a late message from the loader thread does not
     * keep a closed screen in memory.
     */
    private final Handler handler = new InfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_enterprise_info);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        adImage = (ImageView) findViewById(R.id.register_enterprise_ad_IV);
        findViewById(R.id.register_enterprise_btn).setOnClickListener(this);
        // The "adtype" extra overrides the type. Without it, the enterprise-registration type "3"
        // is asked for.
        adType = getIntent().hasExtra("adtype") ? getIntent().getStringExtra("adtype") : AD_TYPE_ENTERPRISE_REGISTER;
        // The picture address is fetched off the main thread. The static accessors below expose
        // adType, the address and the handler to code outside this class.
        new Thread(new RegisterEnterpriseInfoLoader(this)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.register_enterprise_btn) {
            startActivity(new Intent(this, SecretActivity.class));
        }
    }

    public static String getAdType(RegisterEnterpriseInfoActivity activity) {
        return activity.adType;
    }

    public static void setAdImageUrl(RegisterEnterpriseInfoActivity activity, String url) {
        activity.adImageUrl = url;
    }

    public static Handler getHandler(RegisterEnterpriseInfoActivity activity) {
        return activity.handler;
    }

    /** 1: the picture's address came (shown when there is one); 2: it could not be had. */
    static class InfoHandler extends Handler {

        final WeakReference<RegisterEnterpriseInfoActivity> activityRef;

        InfoHandler(RegisterEnterpriseInfoActivity activity) {
            activityRef = new WeakReference<RegisterEnterpriseInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterEnterpriseInfoActivity activity = activityRef.get();
            // Messages that arrive after the screen has gone or is closing are dropped, so Glide
            // never loads into a dead screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only message 1 with a non-empty address loads a picture. Message 2, an empty address
            // or any other code leaves the view as laid out.
            if (msg.what == 1 && !StringUtils2.isEmpty(activity.adImageUrl)) {
                Glide.with(activity).load(activity.adImageUrl).into(activity.adImage);
            }
        }
    }
}
