/*
 * A bar view that inflates its own layout and opens the small dynamics page in a Weex activity
 * when its inner bar area is tapped. Each constructor calls init, so the view is set up the same
 * way from code or from XML. Which URL, and for some types which app id, is used depends on
 * WeexConstants.MYYULE_VER_TYPE read at tap time.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.weex.WeexConstants;
import com.ralreno.oncon.weex.WeexSDK;

/**
 *小动态点击跳转
 *
 * */
public class SmallDynamicsBar extends RelativeLayout {
    public SmallDynamicsBar(Context context) {
        super(context);
        init();
    }

    public SmallDynamicsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public SmallDynamicsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates small_dynamics_bar into this view and only then looks up bar_layout, because the
     * child exists only after the inflate.
     */
    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.small_dynamics_bar, this);
        findViewById(R.id.bar_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 按版本类型打开对应的页面
                switch (WeexConstants.MYYULE_VER_TYPE){
                    // Types 2 and 1 open a single URL. Types 4 and 3 open the same URL with a test
                    // or a release app id. Any other type value falls through every case and the
                    // tap has no effect.
                    case 2:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_DEBUG_SMALL_DYNAMICS);
                        break;
                    case 4:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_MYYULE_SMALL_DYNAMICS,WeexConstants.APPID_TEST_MYYULE);
                        break;
                    case 3:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_MYYULE_SMALL_DYNAMICS,WeexConstants.APPID_RELEASE_MYYULE);
                        break;
                    case 1:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_RELEASE_SMALL_DYNAMICS);
                        break;

                }
            }
        });

    }

}
