/*
 * Base fragment that screens extend to get a shared loading dialog, toasts, a full-screen popup
 * and a title bar built from a parsed skin configuration. initSkinParser parses the skin config
 * and reads the button bean from the fragment arguments. initTitle then walks the buttons of the
 * matching worksheet, and initTitleVisibility puts each one into a slot of mTitleView and records
 * it in onClickSpbbBeanList under that slot. onClickEvent later looks the slot up and opens the
 * matching screen. The popup, the run and loading flags and the screen size are static, so every
 * instance of this class and its subclasses shares them.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.CustomWebTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.DeviceSettingsUtil;
import unnamed.LanguageUtil;
import unnamed.LoadingDialog;
import unnamed.SkinAttr;
import unnamed.SkinConstants;
import unnamed.SkinParserBean;
import unnamed.SkinParserButtonBean;
import unnamed.SkinParserConfig;
import unnamed.SkinParserUtil;
import unnamed.SkinParserWorksheetBean;
import unnamed.SkinProvider;
import unnamed.SkinInflaterFactory;
import unnamed.StringUtils3;
import unnamed.MessageNotifier;
import unnamed.ToastHelper;

public class BaseFragment extends cn.feng.skin.manager.base.BaseFragment implements View.OnClickListener, OnNotiReceiver.NotiListener{
    /**
     * Nothing in this class assigns mTitleView. If it is still null when the title is set up,
     * initTitleVisibility returns early, so no buttons are placed and none are recorded for
     * onClickEvent.
     */
    public CustomWebTitleView mTitleView;

    // Thread弹出dialog线程
    public static PopupWindow popupWindow = null;
    /**
     * Set by startPro and cleared by stopPro.
     */
    public static boolean flag = false;///加载中显示
    /**
     * bRun makes the thread open the popup at most once; only closePopupwins resets it, which lets
     * a later run open the popup again.
     */
    public static boolean bRun = false;
    /**
     * Measured in onCreate the first time either value is 0, and used as the popup's width and
     * height.
     */
    public static int screenHeight, screenWidth;
    /**
     * Holds a view id as a decimal string. The thread passes it to Integer.parseInt, so it must
     * hold a numeric string before the thread runs, or run throws NumberFormatException.
     */
    public static String latOutId;
    /**
     * On each run the popup opens only if bRun is false, and bRun is set to true first so later
     * runs skip the open.
     */
    public final Thread mThread = new Thread() {//弹出Dialog
        public void run() {
            if (BaseFragment.bRun == false) {
                bRun = true;
                openPopupwin(Integer.parseInt(latOutId));
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    public LoadingDialog progressDialog;

    /**
     * Errors from dismiss are caught and ignored, so the method still goes on to interrupt the
     * thread and reset bRun.
     */
    private void closePopupwins() {
        if (null != popupWindow && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (NullPointerException err) {

            }catch (IllegalArgumentException e){

            }
        }
        // mThread is final and assigned at construction, so this branch always runs. Clearing bRun
        // lets the next run of the thread open the popup again.
        if (null != mThread) {
            mThread.interrupt();
            bRun = false;
        }
    }

    /**
     * Below API 24 only Chinese versus anything else is distinguished, giving "zh" or "en"; from
     * API 24 on, the language comes from LanguageUtil. It uses the application instance rather
     * than a fragment context, so it can be static.
     */
    public static String getLang() {
        String lang;
        if (Build.VERSION.SDK_INT < 24) {
            boolean isChinese = DeviceSettingsUtil.isChinese(MyApplication.getInstance());
            lang = isChinese ? "zh" : "en";
        } else {
            lang = LanguageUtil.getLanguage(MyApplication.getInstance());
        }
        return lang;
    }

    /**
     * 弹出pop
     */
    private void openPopupwin(int id) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // The popup is sized from the shared screen dimensions, which are still 0 × 0 until some
        // fragment's onCreate has measured them.
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.popupwindow, null);
        popupWindow = new PopupWindow(menuView, screenWidth, screenHeight);
        try {
            // The anchor is looked up by id in the host activity. Any exception while showing the
            // popup, such as a null anchor, leads to closePopupwins, which also clears bRun.
            popupWindow.showAtLocation((View) getActivity().findViewById(id), Gravity.CENTER, 0, 0);
            popupWindow.update();
        } catch (Exception e) {
            closePopupwins();
        }

    }

    public void hideProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Any parse or cast failure is printed and swallowed, which leaves the title unconfigured. The
     * argument key is the same one onClickEvent writes into the extras of the intent for
     * WebFragmentActivity.
     */
    public void initSkinParser() {
        try {
            skinParserBean = (SkinParserBean) SkinParserUtil.parse(SkinParserConfig.CONFIG_PATH,MyApplication.getInstance());
            Bundle extras = this.getArguments();
            if(null!=extras){
                skinParserButtonBean = (SkinParserButtonBean) extras.get("skinparserbuttonbean");
                if(null!=skinParserButtonBean){
                    String worksheetKey = skinParserButtonBean.worksheetKey;
                    initTitle(skinParserBean,worksheetKey);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SkinParserWorksheetBean skinParserWorksheetBean = null;
    public SkinParserButtonBean skinParserButtonBean = null;
    public SkinParserBean skinParserBean = null;
    /**
     * Keyed by slot constant, so a later button that lands in the same slot replaces the earlier
     * one.
     */
    public HashMap<String, SkinParserButtonBean> onClickSpbbBeanList = new HashMap<>();

    //加载title
    public void initTitle(SkinParserBean skinParserBean,String worksheetKey) {
        // An empty key or an unknown worksheet leaves the title untouched.
        if(!StringUtils3.isEmpty(worksheetKey)){
            skinParserWorksheetBean = skinParserBean.worksheets.get(worksheetKey);
            if(null!=skinParserWorksheetBean ){
                LinkedHashMap<String,SkinParserButtonBean> buttons = skinParserWorksheetBean.buttons;
                if(null!=buttons && buttons.size()>0){
                    LinkedHashMap<String,SkinParserButtonBean> buttons_title = skinParserWorksheetBean.buttons;
                    if(null!=buttons_title && buttons_title.size()>0) {
                        // A LinkedHashMap iterates in insertion order, so when two buttons claim
                        // one slot, the one listed later is the one shown and clicked.
                        for (String key :buttons_title.keySet()){
                            SkinParserButtonBean spbb = buttons_title.get(key.toString());
                            if(null!=spbb){
                                // Every branch calls initTitleVisibility, so each non-null button
                                // is passed on whatever its type or menuId.
                                if(SkinConstants.TYPE_NATIVE.equals(spbb.type)||SkinConstants.TYPE_OTHER.equals(spbb.type)){
                                    initTitleVisibility(spbb);
                                }else {
                                    if(SkinConstants.MENU_ORGANIZATION.equals(spbb.menuId)){
                                        initTitleVisibility(spbb);
                                    }else if(SkinConstants.MENU_IM.equals(spbb.menuId)){
                                        initTitleVisibility(spbb);
                                    }else if(SkinConstants.MENU_APP_CENTER.equals(spbb.menuId)){
                                        initTitleVisibility(spbb);
                                    }else if(SkinConstants.MENU_MORE.equals(spbb.menuId)){
                                        initTitleVisibility(spbb);
                                    }else {
                                        initTitleVisibility(spbb);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void initTitleVisibility(SkinParserButtonBean spbb){
        if (mTitleView == null)
            return;
        // position is checked first, then subPosition, then the single right position. A button
        // with a left position goes to the left slot even if it also has a subPosition. A button
        // matching none of these is neither placed nor recorded.
        if (SkinConstants.POSITION_LEFT.equals(spbb.position)) {//左侧按钮
            if(SkinConstants.MENU_ORGANIZATION.equals(spbb.menuId)){
                mTitleView.setLeftViewOfLeftLL(R.drawable.custom_webtitle_left_img_community);
            }else {
                mTitleView.setLeftViewOfLeftLL(R.drawable.custom_webtitle_left_img);
            }
            onClickSpbbBeanList.put(SkinConstants.POSITION_LEFT,spbb);
        } else if (SkinConstants.SUB_LEFT.equals(spbb.subPosition)){
            mTitleView.setLeftViewOfRightLL(R.drawable.custom_webtitle_right_img_left);
            onClickSpbbBeanList.put(SkinConstants.SUB_LEFT,spbb);
        }else if (SkinConstants.SUB_CENTER.equals(spbb.subPosition)){
            mTitleView.setCenterViewOfRightLL(R.drawable.custom_webtitle_right_img_center);
            onClickSpbbBeanList.put(SkinConstants.SUB_CENTER,spbb);
        }else if (SkinConstants.SUB_RIGHT.equals(spbb.subPosition)){
            mTitleView.setRightViewOfRightLL(R.drawable.custom_webtitle_right_img_right);
            onClickSpbbBeanList.put(SkinConstants.SUB_RIGHT,spbb);
        }else if(SkinConstants.POSITION_RIGHT_SINGLE.equals(spbb.position)){//单个按钮
            mTitleView.setRightViewOfRightLL(R.drawable.custom_webtitle_right_img_right);
            onClickSpbbBeanList.put(SkinConstants.POSITION_RIGHT_SINGLE,spbb);
        }
        //信息角标处理
        if(SkinConstants.MENU_IM.equals(spbb.menuId)){
            int count = MessageNotifier.getInstance().getTotalUnreadCount();
            if(count>0){
                if (SkinConstants.POSITION_LEFT.equals(spbb.position)) {//左侧按钮
                    mTitleView.setBadge(0, count);
                }else if (SkinConstants.SUB_LEFT.equals(spbb.subPosition)){
                    mTitleView.setBadge(2, count);
                }else if (SkinConstants.SUB_CENTER.equals(spbb.subPosition)){
                    mTitleView.setBadge(3, count);
                }else if (SkinConstants.SUB_RIGHT.equals(spbb.subPosition)){
                    mTitleView.setBadge(4, count);
                }else if(SkinConstants.POSITION_RIGHT_SINGLE.equals(spbb.position)){//单个按钮
                    mTitleView.setBadge(4, count);
                }
            }

        }
    }

    /**
     * position is the slot key that initTitleVisibility recorded. Native, H5 and other types open
     * WebFragmentActivity with the bean; any other type is routed by menuId, and an unrecognised
     * menuId does nothing.
     */
    public void onClickEvent(String position){
        if(null!=onClickSpbbBeanList && onClickSpbbBeanList.size()>0) {
            SkinParserButtonBean spbb = onClickSpbbBeanList.get(position);
            if(null!=spbb){
                if(SkinConstants.TYPE_NATIVE.equals(spbb.type)||SkinConstants.TYPE_H5.equals(spbb.type)||SkinConstants.TYPE_OTHER.equals(spbb.type)){
                    Bundle extras=new Bundle();
                    extras.putSerializable("skinparserbuttonbean", spbb);
                    Intent intent = new Intent(getActivity(), WebFragmentActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                }else{
                    if(SkinConstants.MENU_ORGANIZATION.equals(spbb.menuId)){
                        startActivity(new Intent(getActivity(),OrganizationFragmentActivity.class));
                    }else if(SkinConstants.MENU_IM.equals(spbb.menuId)){
                        startActivity(new Intent(getActivity(),IMListFragmentActivity.class));
                    }else if(SkinConstants.MENU_APP_CENTER.equals(spbb.menuId)){
                        startActivity(new Intent(getActivity(),AppCenterNewFragmentActivity.class));
                    }else if(SkinConstants.MENU_MORE.equals(spbb.menuId)){
                        startActivity(new Intent(getActivity(),MoreFragmentActivity.class));
                    }else if(SkinConstants.MENU_SETTINGS.equals(spbb.menuId)){
                        DeviceSettingsUtil.openSettings(getActivity());
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment gets its own dialog here; showProgressDialog and hideProgressDialog both
        // use it.
        progressDialog = new LoadingDialog(getActivity());
        // Screen size is measured only while a dimension is still 0, so the first measurement is
        // kept for all later instances.
        if (BaseFragment.screenWidth == 0
                || BaseFragment.screenHeight == 0) {// 程序刚运行的时候,屏幕的尺寸是初始化起0的
            final DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            BaseFragment.screenWidth = dm.widthPixels;
            BaseFragment.screenHeight = dm.heightPixels;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void startPro(int id) {
        BaseFragment.flag = true;
    }

    public void stopPro(long time) {
        BaseFragment.flag = false;
    }

    /**
     * ================================================
     * <p>
     * toast统一方法
     * <p>
     * ================================================
     */

    public void toastToMessage(String info) {
        ToastHelper.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    public void toastToMessage(int redid) {
        ToastHelper.makeText(getActivity(), redid, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(int messagres, boolean isCanceledOnTouchOutside) {
        // Skipped while the dialog is already showing, so a second call changes neither the
        // message nor the cancel setting. The boolean goes to setCancelable.
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.setCancelable(isCanceledOnTouchOutside);
            progressDialog.setMessageRes(messagres);
            progressDialog.show();
        }
    }


    @Override
    public void finishNoti(String eventName) {

    }

    public void setTitleSkinEnable(){
        // Runs only when hosted by FragmentMainActivity, and it needs mTitleView to be set. The
        // colours are applied directly first. The same resource ids are then passed as background
        // and textColor attributes to the host's SkinInflaterFactory.
        if (getActivity() instanceof FragmentMainActivity) {
            mTitleView.container.setBackground(SkinProvider.getInstance().getDrawable(R.drawable.common_title_bg));
            mTitleView.titleText.setTextColor(SkinProvider.getInstance().getColor(R.color.title_center_text_color));

            SkinInflaterFactory mSkinInflaterFactory = ((FragmentMainActivity) getContext()).mSkinInflaterFactory;
            List<SkinAttr> attrs = new ArrayList<>();
            attrs.add(new SkinAttr("background", R.drawable.common_title_bg));
            mSkinInflaterFactory.applySkin(getContext(), mTitleView.container, attrs);
            attrs = new ArrayList<>();
            attrs.add(new SkinAttr("textColor", R.color.title_center_text_color));
            mSkinInflaterFactory.applySkin(getContext(), mTitleView.titleText, attrs);
        }
    }

}
