/*
 * Base for a horizontally scrolling conference member list: init installs a horizontal
 * LinearLayoutManager, and configuration changes hide the list in landscape and show it in
 * portrait. It holds the conference, click listeners, camera view and control panel that
 * subclasses read while binding items. It also counts view-mode switches and configuration changes
 * so that subclasses can fold those counts into item keys.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.ossrs.yasea.SrsCameraView;

import unnamed.CircleManager;
import unnamed.ConfUtil;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.ConfHelper;
import unnamed.ConfInfo;

public abstract class MembersPannelBase extends RecyclerView {

    public LinearLayoutManager layoutManager;
    public ConfInfo conf;
    public long confChangeCount = 0;//视图模式切换次数
    public long configChangeCount = 0;//桌面切换次数
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public SrsCameraView srsCameraView;
    public ControlPannelBase controlPannel;

    public MembersPannelBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init is called from the constructor, so a subclass override runs before that subclass's
        // own field initializers; any field it assigns is overwritten if the subclass also gives
        // that field an initializer.
        init();
    }

    public MembersPannelBase(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void init() {
        new ConfHelper(getContext());
        CircleManager.getInstance().initialize();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Builds five comma-terminated fields: the in-conference, sharing and camera flags, the camera
     * index, then the orientation. With no control panel the first four are empty, so portrait
     * gives ",,,,1,". Once a control panel is set, conf must already be set, because
     * conf.cameraIndex is read.
     */
    public String getItemId4Show() {
        //根据会议信息，人的信息，pannel的状态信息去安排更新pannel
        StringBuffer sb = new StringBuffer();
        if(controlPannel == null) {//controlPannel为空
            sb.append(",");//fill conf info
            sb.append(",");
            sb.append(",");
            sb.append(",");
            sb.append(orientation).append(",");
        } else {
            sb.append(ConfUtil.toFlag(controlPannel.inConf)).append(",");//我是否在会议中
            sb.append(ConfUtil.toFlag(controlPannel.sharing)).append(",");//分享
            sb.append(ConfUtil.toFlag(controlPannel.cameraOn)).append(",");//摄像头

            sb.append(conf.cameraIndex).append(",");//正在使用哪个摄像头
            sb.append(orientation).append(",");//横竖屏
        }
        return sb.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The orientation is stored and counted before hide or show run, so subclass overrides of
        // those methods already see the new value.
        orientation = newConfig.orientation;
        configChangeCount += 1;
        //横屏时，隐藏列表
        if(Configuration.ORIENTATION_LANDSCAPE == orientation)
        {
            hide();
        }
        else{
            //竖屏时，显示列表
            show();
        }
    }

    public void setConf(ConfInfo conf) {
        this.conf = conf;
    }

    /**描述: 切换视图模式时调用（切换到智能模式与非智能模式时）*/
    public void setConfWhileChangeViewMode(ConfInfo conf)
    {
        this.conf = conf;
        // Bumping this counter changes the string that VideoMembersPannel.buildCallParams puts
        // into each item id after a view-mode switch.
        confChangeCount += 1;
    }

    /**描述: 设置srsCameraView*/
    public void setSrsCameraView(SrsCameraView srsCameraView)
    {
        this.srsCameraView = srsCameraView;
    }

    public void setControlPannel(ControlPannelBase controlPannel)
    {
        this.controlPannel = controlPannel;
        this.getItemId4Show();//getItemId4Show用到了这个属性
    }

}
