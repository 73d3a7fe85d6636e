/*
 * A bar view that inflates its own layout and opens the school circle page in a Weex activity when
 * its inner bar area is tapped. Each constructor calls init, so the layout and click handler are
 * ready whether the view is made in code or from XML. The page address, and for some types an app
 * id, is picked from WeexConstants.MYYULE_VER_TYPE when the tap happens, not when the view is
 * built.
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
 *学校圈点击跳转
 *
 * */
public class SchoolCircleBar extends RelativeLayout {
    public SchoolCircleBar(Context context) {
        super(context);
        init();
    }

    public SchoolCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public SchoolCircleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates school_circle_bar with this view as its root, then finds bar_layout in it. The
     * lookup has to come after the inflate, because that is what adds the child.
     */
    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.school_circle_bar, this);
        findViewById(R.id.bar_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 按版本类型打开对应的页面
                switch (WeexConstants.MYYULE_VER_TYPE){
                    // Types 2 and 1 pass only a URL. Types 4 and 3 share one URL and differ only
                    // in the app id. Any other value matches no case, so the tap does nothing.
                    case 2:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_DEBUG_SCHOOL_CIRCLE);
                        break;
                    case 4:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_MYYULE_SCHOOL_CIRCLE,WeexConstants.APPID_TEST_MYYULE);
                        break;
                    case 3:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_MYYULE_SCHOOL_CIRCLE,WeexConstants.APPID_RELEASE_MYYULE);
                        break;
                    case 1:
                        WeexSDK.getInstance().openWeexActivity(WeexConstants.URL_RELEASE_SCHOOL_CIRCLE);
                        break;

                }
            }
        });

    }

}
