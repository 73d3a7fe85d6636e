/*
 * Shows on a map the latest reported positions of a selected set of phone numbers, and lists the
 * numbers that have no usable position. initViews restores the selection (toMobiles) and the
 * organisation snapshot (org) from SerializableFileStore, keyed by the bound phone number plus a
 * key constant. Once onMapReady creates the cluster manager, positionInfoQuery runs the network
 * call on a worker thread and fills positionInfo. UIHandler then splits the results into located
 * and unlocated entries, adds markers, restores the remembered focus person and updates the menu.
 * Results from ContactListActivity or TraceQryActivity change the selection and run the query
 * again.
 */
package com.ralreno.onloc.locqry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.map.CustomMapView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.locqry.data.MemberData;
import com.ralreno.onloc.locqry.data.Orgnization;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ImageCacheUtil;
import unnamed.ConfSession;
import unnamed.AppConfig;
import unnamed.MapPoint;
import unnamed.ClusterManager;
import unnamed.Cluster;
import unnamed.TourGuide;
import unnamed.TourGuide.Overlay;
import unnamed.ReceiverUtil;
import unnamed.StepListener;
import unnamed.Sequence;
import unnamed.SerializableFileStore;
import unnamed.ToolTip;

/**
 * 位置查询
 */
public class LocQryActivity extends BaseActivity implements CustomMapView.MapReadyListener {

    /**
     * 缓存联系人选择数据key
     */
    public static String cacheKey = "locqry_selected_contacts_2";

    /**
     * 缓存用户最近指定人key
     */
    public static String cacheKey2 = "locqry_selected_contact_2";
    /**
     * 缓存联系人数据key
     */
    public static String contactsCacheKey = "locqry_contacts_2";

    /**
     * 结束加载动画
     */
    public final static int MESSAGE_END_LOADING_ANIM = 1;
    /**
     * 查询结果失败
     */
    public final static int MESSAGE_QRY_FAIL = 2;
    /**
     * 查询结果无数据
     */
    public final static int MESSAGE_QRY_NO_DATA = 3;
    /**
     * 查询结果有数据
     */
    public final static int MESSAGE_QRY_INFO = 4;
    /**
     * handler return to ui thead
     */
    public UIHandler mUIHandler = new UIHandler(this);
    /**
     * map view
     */
    public CustomMapView mMapView;
    /**
     * menu
     */
    public LocInfoMenu locMenu;
    /**
     * 标题view
     */
    public TitleView titleView;
    /**
     * 加载动画
     */
    public AnimationDrawable animationDrawable;
    /**
     * Strip of numbers with no position. It is hidden at the start of each query, shown by the
     * handler only when noLocMobiles is non-empty, and closed by closeV.
     */
    public LinearLayout noLocLL;
    public RecyclerView noLocV;
    public View closeV;
    /**
     * The adapter is built over the noLocMobiles list itself, so the handler fills that list in
     * place and then calls notifyDataSetChanged.
     */
    public NoLocListAdapter noLocListAdapter;
    public LinearLayout timeLL;
    /**
     * Set to true on the UI thread by positionInfoQuery and cleared in the worker's finally block.
     * While it is true, a second query or opening the contact picker is refused with a toast.
     */
    public boolean isLoading = false;

    /**
     * Raw query results. The worker thread clears and refills this list when the status is "1",
     * and UIHandler reads it while handling MESSAGE_QRY_INFO.
     */
    public List<LocInfo> positionInfo = new ArrayList<>();
    /**
     * Selected numbers that got no result, or whose result has a latitude or longitude of exactly
     * 0.0.
     */
    public List<String> noLocMobiles = new ArrayList<>();
    /**
     * Results with non-zero coordinates, kept in toMobiles order. Indexes here match the cluster
     * manager's selected index and the positions in the menu list, because the menu is given this
     * same list.
     */
    public List<LocInfo> positionInfoHaveLoc = new ArrayList<>();
    /**
     * The focused entry. Always assign it through setToLocInfo so that its mobile is persisted
     * under cacheKey2.
     */
    public LocInfo toLocInfo;
    /**
     * Set to true only when returning from TraceQryActivity. If the remembered person is found,
     * the handler centres on that person instead of fitting all markers. It is reset to false
     * after handling or on failure.
     */
    public boolean keepZoom = false;
    //当前选择的手机号
    public static ArrayList<String> toMobiles = new ArrayList<>();
    public static ArrayList<String> toDepts = new ArrayList<>();

    /**
     * Static organisation snapshot. readContactsCache loads it, and it is saved back under
     * contactsCacheKey after the contact picker returns. When nothing is cached, a fresh
     * Orgnization carrying the enter code is used.
     */
    public static Orgnization org;
    public static Date contactsQryDate;

    /**
     * getLocInfoByMobile:(GPS信息列表中按手机号获取指定GPS信息)
     */
    private LocInfo getLocInfoByMobile(String mobile) {
        // Linear scan that returns the first entry whose empMobileNo matches. equals is called on
        // the argument, so mobile must not be null.
        for (LocInfo locInfo : positionInfo) {
            if (mobile.equals(locInfo.empMobileNo)) {
                return locInfo;
            }
        }
        // Reached when the list is empty or no entry matches.
        return null;
    }

    @Override
    public void initContentView() {
        ReceiverUtil.init(getApplicationContext());
        setContentView(R.layout.w_locqry_activity);
    }

    @Override
    public void initAbility() {
    }

    @Override
    public void initViews() {
        // Statics outlive the activity instance, so the date is cleared each time the screen is
        // built.
        contactsQryDate = null;
        readContactsCache();
        mMapView = (CustomMapView) findViewById(R.id.bmapView);
        locMenu = (LocInfoMenu) findViewById(R.id.loc_menu);
        locMenu.setType(0);
        titleView = (TitleView) findViewById(R.id.title);
        initNoLocLL();
        timeLL = (LinearLayout) findViewById(R.id.time_ll);
        // Restores toMobiles before the map listener is registered, so onMapReady can query the
        // restored selection right away.
        readCacheKey();
        // The first query waits for this callback, because positionInfoQuery refuses to run while
        // isMapReady is false.
        mMapView.setOnMapReadyListener(this);
        // Runs after locMenu and titleView are found, because the guide steps anchor on their
        // child views.
        initGuide();
    }

    @Override
    public void setValues() {
    }

    @Override
    public void setKeyCodeBackAnim() {
    }

    @Override
    public void setListeners() {
        locMenu.editPerson.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the picker mid-query is blocked because its result rewrites toMobiles,
                // which the worker thread reads.
                if (isLoading) {
                    toastToMessage(R.string.loading_wait);
                    return;
                }
                Intent intent = new Intent(LocQryActivity.this,
                        ContactListActivity.class);
                readContactsCache();
                ConfSession.getInstance().clear();
                // Request code 10000 is matched in onActivityResult together with result code
                // 10001.
                startActivityForResult(intent, 10000);
            }
        });
        locMenu.setLocInfosItemClickListener(new LocInfosAdapter.LocInfosItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The old focus is deselected before the index changes. The menu position is
                    // used as the index into positionInfoHaveLoc, the list the menu displays.
                    mClusterManager.deselectItem(toLocInfo);
                    mClusterManager.setSelectedIndex(position);
                    setToLocInfo(positionInfoHaveLoc.get(position));
                    locMenu.setLocInfo(toLocInfo, position);
                    mClusterManager.selectItem(toLocInfo);
                    // Fitting the zoom to a one-item list centres the map on that person, and
                    // includeAll then re-clusters at the new zoom.
                    List<LocInfo> list = new ArrayList<LocInfo>();
                    list.add(toLocInfo);
                    includeAll(list);
                } catch (Throwable e) {
                    Log.exception(e);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 选择、前一天、后一天按钮在此不做处理
        if (v.getId() != R.id.select_ll && v.getId() != R.id.last_day && v.getId() != R.id.next_day) {
            // The left title button closes the screen. The right one opens the track query, which
            // needs at least one selected number.
            if (v.getId() == R.id.common_title_TV_left) {
                finish();
            } else if (v.getId() == R.id.common_title_TV_right) {
                if (toMobiles.isEmpty()) {
                    toastToMessage(R.string.no_mobile_selected);
                    return;
                }
                // Request code 30000 is paired with result code 30001. On return the selection is
                // re-read from the file store rather than taken from the intent.
                startActivityForResult(new Intent(this, TraceQryActivity.class), 30000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is handled only when data is present and the cluster manager exists,
        // that is, after the map is ready.
        if (requestCode == 10000 && resultCode == 10001) {
            if (data != null) {
                if (mClusterManager != null) {
                    // The located list is about to be rebuilt, so the focus index restarts at 0.
                    mClusterManager.setSelectedIndex(0);
                    toMobiles.clear();
                    noLocLL.setVisibility(View.GONE);
                    // The "contacts" extra holds phone numbers. If it is null or empty, toMobiles
                    // stays empty.
                    List<String> contactPhones = (List<String>) data
                            .getSerializableExtra("contacts");
                    if (contactPhones != null && contactPhones.size() > 0) {
                        toMobiles.addAll(contactPhones);
                    }
                    // The picked list, even when null, is saved under bound number + cacheKey so
                    // readCacheKey restores it next time. org is saved alongside it.
                    SerializableFileStore.saveObject((Serializable) contactPhones, AccountData
                            .getInstance().getBindphonenumber()
                            + cacheKey, MyApplication.getInstance());
                    SerializableFileStore.saveObject(org, AccountData.getInstance()
                            .getBindphonenumber()
                            + contactsCacheKey, MyApplication.getInstance());

                    // A non-empty selection triggers a fresh query. An empty one clears the menu
                    // and the map and shows a toast.
                    if (toMobiles.size() > 0) {
                        positionInfoQuery();
                    } else {
                        positionInfoHaveLoc.clear();
                        locMenu.setLocInfos(positionInfoHaveLoc);
                        locMenu.setLocInfo(null, mClusterManager.getSelectedIndex());
                        mMapView.clearMap();
                        toastToMessage(R.string.no_mobile_selected);
                    }

                }

            }
        } else if (requestCode == 30000 && resultCode == 30001) {
            // The trace screen's result carries no selection, so toMobiles is reloaded from the
            // cached list.
            mClusterManager.setSelectedIndex(0);
            readCacheKey();
            noLocLL.setVisibility(View.GONE);

            if (toMobiles.size() > 0) {
                // Asks the handler to centre on the remembered person rather than zoom out to all
                // markers.
                keepZoom = true;
                positionInfoQuery();
            } else {
                positionInfoHaveLoc.clear();
                locMenu.setLocInfos(positionInfoHaveLoc);
                locMenu.setLocInfo(null, mClusterManager.getSelectedIndex());
                mMapView.clearMap();
                toastToMessage(R.string.no_mobile_selected);
            }
        }

    }

    private void initMap() {

        // Created only once the map is ready. Before that mClusterManager is null, which resetMap
        // and the picker branch of onActivityResult check for.
        mClusterManager = new ClusterManager<LocInfo>(this, mMapView);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<LocInfo>() {
            @Override
            public boolean onClusterClick(Cluster<LocInfo> cluster) {
                // Tapping a cluster focuses whichever item the cluster manager reports as
                // selected, then zooms to fit every item in the tapped cluster.
                setToLocInfo(mClusterManager.getSelectedItem());
                locMenu.setLocInfo(toLocInfo, mClusterManager.getSelectedIndex());

                List<LocInfo> list = new ArrayList<LocInfo>();
                for (LocInfo item : cluster.getItems()) {
                    list.add(item);
                }
                includeAll(list);
                return false;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<LocInfo>() {
            @Override
            public boolean onClusterItemClick(LocInfo item) {
                // Tapping a single marker focuses that item. The menu index comes from the cluster
                // manager's selected index.
                setToLocInfo(item);
                locMenu.setLocInfo(item, mClusterManager.getSelectedIndex());
                return false;
            }
        });
    }

    private void includeAll(List<LocInfo> items) {
        // fitZoom adjusts the camera to the items, and cluster() then regroups the markers for the
        // new zoom.
        MapUtil.fitZoom(mMapView, items);
        mClusterManager.cluster();
    }

    private void initNoLocLL() {
        noLocLL = (LinearLayout) findViewById(R.id.no_loc_ll);
        noLocLL.setVisibility(View.GONE);
        noLocV = (RecyclerView) findViewById(R.id.no_loc);
        closeV = findViewById(R.id.close);
        closeV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noLocLL.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        noLocV.setLayoutManager(layoutManager);
        // The adapter shares the noLocMobiles instance, so it must not be replaced by a new list.
        noLocListAdapter = new NoLocListAdapter(this, noLocMobiles);
        noLocV.setAdapter(noLocListAdapter);
    }

    /**
     * positionInfoQuery:(定位信息获取)
     */
    private void positionInfoQuery() {
        // Before the map is ready there is no cluster manager to receive markers, so the request
        // only shows a toast.
        if (!isMapReady) {
            toastToMessage(R.string.loading_wait);
            return;
        }
        if (isLoading) {
            toastToMessage(R.string.loading_wait);
            return;
        }
        // Set on the UI thread before the worker starts, so a second tap sees it immediately.
        isLoading = true;
        startLoadingAnim();
        // Old markers and both derived lists are cleared so results from the previous query do not
        // mix with new ones.
        resetMap();
        noLocLL.setVisibility(View.GONE);

        noLocMobiles.clear();
        positionInfoHaveLoc.clear();

        // The network call runs off the main thread. Its results reach the UI only through
        // messages to mUIHandler.
        new Thread() {
            public void run() {
                try {

                    // Stays null for an empty selection, but every caller shown checks that
                    // toMobiles is non-empty first.
                    String[] toUsers = null;
                    if (toMobiles.size() > 0) {

                        // list-->array
                        toUsers = new String[toMobiles.size()];
                        int count = 0;
                        for (String userId : toMobiles) {
                            toUsers[count] = userId;
                            count++;
                        }

                    }
                    // The query sends the bound phone number, the enter code and the selected
                    // numbers.
                    NetInterfaceStatusDataStruct result = new NetInterface(
                            LocQryActivity.this).positionInfoQuery(
                            AccountData.getInstance().getBindphonenumber(),
                            MyApplication.getInstance().preferences.getEnterCode(), toUsers);
                    // Only status "1" counts as success. Anything else sends MESSAGE_QRY_FAIL,
                    // which the handler ignores.
                    if ("1".equals(result.getStatus())) {
                        positionInfo.clear();
                        List<LocInfo> list = (List<LocInfo>) result.getObj();
                        // For an empty result, INFO is sent before NO_DATA. INFO runs with an
                        // empty positionInfo, so every selected number lands in noLocMobiles, and
                        // NO_DATA then clears the menu's focus.
                        if (list == null || list.size() <= 0) {
                            mUIHandler
                                    .sendEmptyMessage(MESSAGE_QRY_INFO);
                            mUIHandler
                                    .sendEmptyMessage(MESSAGE_QRY_NO_DATA);
                        } else {
                            for (LocInfo locInfo : list) {
                                positionInfo.add(locInfo);
                            }
                            mUIHandler.sendEmptyMessage(MESSAGE_QRY_INFO);
                        }
                    } else {
                        // No INFO message will follow to reset keepZoom, so it is cleared here.
                        keepZoom = false;
                        mUIHandler.sendEmptyMessage(MESSAGE_QRY_FAIL);
                    }
                } catch (Throwable e) {
                    keepZoom = false;
                    // After an exception no result message is sent; only the finally block's
                    // END_LOADING_ANIM is.
                    Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
                } finally {
                    // The finally block runs on success and on error, so the animation always
                    // stops and later queries are allowed again.
                    isLoading = false;
                    mUIHandler.sendEmptyMessage(MESSAGE_END_LOADING_ANIM);
                }
            }
        }.start();

    }

    private void resetMap() {
        // Null until onMapReady has run.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }

    }

    private void readCacheKey() {
        // The cached selection is stored per account, keyed by bound number + cacheKey.
        List<String> list = (List<String>) SerializableFileStore.loadObject(AccountData
                .getInstance().getBindphonenumber() + cacheKey,
                MyApplication.getInstance());
        // 每次读取前先清空当前选择的手机号
        toMobiles.clear();
        // A null or empty cache leaves toMobiles empty.
        if (list != null && list.size() > 0) {
            toMobiles.addAll(list);
        }
    }

    /**
     * readContactsCache:(读取联系人缓存)
     */
    private void readContactsCache() {
        // Per-account snapshot. When missing, a new one carrying the enter code is used.
        org = (Orgnization) SerializableFileStore.loadObject(AccountData.getInstance()
                .getBindphonenumber() + contactsCacheKey, MyApplication.getInstance());
        if (org == null) {
            org = new Orgnization();
            org.enter_code = MyApplication.getInstance().preferences.getEnterCode();
        }
    }

    /**
     * 查询结果处理
     */
    public static class UIHandler extends Handler {

        /**
         * A weak reference, so pending messages do not keep a finished activity alive. Messages
         * are dropped once the activity has been collected.
         */
        public WeakReference<LocQryActivity> mActivity;

        public UIHandler(LocQryActivity activity) {
            mActivity = new WeakReference<LocQryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LocQryActivity activity = mActivity.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case MESSAGE_END_LOADING_ANIM: {
                    activity.endLoadingAnim();
                    break;
                }
                // A failed query changes nothing on screen. The loading animation is stopped by
                // the separate END message.
                case MESSAGE_QRY_FAIL: {
                    break;
                }
                case MESSAGE_QRY_INFO: {

                    // Only ever set to true here, never reset to false.
                    if (activity.positionInfo.size() > 0) {
                        activity.mClusterManager.setHasData(true);
                    }

                    // The remembered focus number, written by setToLocInfo under cacheKey2.
                    String locQryMobile = (String) SerializableFileStore.loadObject(AccountData.getInstance()
                            .getBindphonenumber() + cacheKey2, MyApplication.getInstance());
                    boolean hasSelected = false;
                    int hasLocIndex = 0;
                    // The outer loop follows selection order, so lists keep the picker's order
                    // rather than the server's. The inner loop takes the first result with a
                    // matching number.
                    for (int i = 0; i < LocQryActivity.toMobiles.size(); ++i) {
                        String mobile = LocQryActivity.toMobiles.get(i);
                        boolean posExist = false;
                        for (int j = 0; j < activity.positionInfo.size(); ++j) {
                            LocInfo item = activity.positionInfo.get(j);
                            if (mobile.equals(item.empMobileNo)) {
                                posExist = true;

                                // Either coordinate being exactly 0.0 counts as no fix. For
                                // example, latitude 31.2 with longitude 0.0 goes to noLocMobiles.
                                if (item.latitude == 0.0d || item.longitude == 0.0d) {
                                    activity.noLocMobiles.add(mobile);
                                } else {
                                    activity.positionInfoHaveLoc.add(item);
                                    activity.mClusterManager.addItem(item);
                                    // When the remembered number matches, the selected index
                                    // becomes this entry's position among the located entries. For
                                    // example, with toMobiles [A,B,C], A unlocated and C
                                    // remembered, the index is 1.
                                    if (!(locQryMobile == null || TextUtils.isEmpty(locQryMobile)) && locQryMobile.equals(item.empMobileNo)) {
                                        hasSelected = true;
                                        activity.mClusterManager.setSelectedIndex(hasLocIndex);
                                    }

                                    // Counts located entries only, so the index stays aligned with
                                    // positionInfoHaveLoc.
                                    hasLocIndex++;
                                }
                                break;
                            }
                        }
                        // 该用户没有返回任何定位信息，则属于无定位权限用户
                        if (!posExist) {
                            // Numbers with no returned entry at all.
                            activity.noLocMobiles.add(mobile);
                        }
                    }

                    if (activity.positionInfoHaveLoc.size() > 0) {
                        // This is the remembered person if matched. Otherwise it is whatever index
                        // was set earlier, which is 0 after returning from either child screen.
                        LocInfo indexLocInfo = activity.mClusterManager.getSelectedItem();
                        // With keepZoom and a match, the map centres on that person. Otherwise it
                        // fits all located markers.
                        if (hasSelected && activity.keepZoom) {
                            activity.setTarget(indexLocInfo.latitude, indexLocInfo.longitude);
                            activity.mClusterManager.cluster();
                        } else {
                            activity.includeAll(activity.positionInfoHaveLoc);
                        }
                        // setToLocInfo persists this mobile, so the focused person becomes the
                        // remembered one for the next query.
                        activity.setToLocInfo(indexLocInfo);
                    } else {
                        // No located entries, so focus is cleared. The saved value then comes from
                        // an empty MemberData.
                        activity.setToLocInfo(null);
                    }

                    // The strip is shown only when at least one selected number lacks a position.
                    if (activity.noLocMobiles.size() > 0) {
                        activity.noLocLL.setVisibility(View.VISIBLE);
                        activity.noLocListAdapter.notifyDataSetChanged();
                    } else {
                        activity.noLocLL.setVisibility(View.GONE);
                    }
                    activity.locMenu.setLocInfos(activity.positionInfoHaveLoc);
                    activity.locMenu.setLocInfo(activity.toLocInfo,
                            activity.mClusterManager.getSelectedIndex());
                    // keepZoom is one-shot and applies only to the query that set it.
                    activity.keepZoom = false;
                    break;
                }
                // Arrives right after an INFO for an empty result and clears the menu's focus.
                case MESSAGE_QRY_NO_DATA: {
                    activity.locMenu.setLocInfo(null,
                            activity.mClusterManager.getSelectedIndex());
                    break;
                }

                default: {
                    break;
                }
            }
            super.handleMessage(msg);

        }
    }

    /**
     * startLoadingAnim:(开启加载动画)
     */
    public void startLoadingAnim() {
        // The loading view's drawable must be an AnimationDrawable. It is fetched each time rather
        // than reused.
        animationDrawable = (AnimationDrawable) titleView.loadingView.getDrawable();
        animationDrawable.start();
        titleView.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * endLoadingAnim:(关闭加载动画)
     */
    public void endLoadingAnim() {
        // Hidden first, then the drawable is fetched again and stopped.
        titleView.loadingView.setVisibility(View.INVISIBLE);
        animationDrawable = (AnimationDrawable) titleView.loadingView.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void onResume() {
        mMapView.resumeMap();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.pauseMap();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Errors from destroying the map are printed and swallowed so super.onDestroy still runs.
        try {
            mMapView.destroyMapView();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Set only in onMapReady. positionInfoQuery refuses to run while it is false.
     */
    public boolean isMapReady = false;
    public ClusterManager<LocInfo> mClusterManager;

    @Override
    public void onMapReady() {
        // initMap runs before the flag is set, so the cluster manager exists by the time
        // positionInfoQuery checks the flag.
        initMap();
        isMapReady = true;

        // A restored selection is queried at once. Otherwise the menu shows no focused person.
        if (toMobiles.size() > 0) {
            positionInfoQuery();
        } else {
            locMenu.setLocInfo(null, mClusterManager.getSelectedIndex());
        }
    }

    private void setTarget(double latitude, double longitude) {
        // Wraps the coordinates in a MapPoint and moves the map target there.
        MapPoint pos = new MapPoint();
        pos.setLongitude(longitude);
        pos.setLatitude(latitude);
        mMapView.setTarget(pos);
    }

    private void setToLocInfo(LocInfo locInfo) {

        this.toLocInfo = locInfo;
        // The save always happens, even for null. In that case the member fields keep whatever
        // MemberData starts with.
        MemberData member = new MemberData();
        if (this.toLocInfo != null) {
            member.empid = toLocInfo.empId;
            member.mobile = toLocInfo.empMobileNo;
            member.name = toLocInfo.empName;
        }
        // Read back by UIHandler under the same bound number + cacheKey2 key.
        SerializableFileStore.saveObject(member.mobile, AccountData.getInstance()
                .getBindphonenumber() + cacheKey2, MyApplication.getInstance());

    }

    public TourGuide mTourGuideHandler;

    private void initGuide() {
        // The guide plays only while the preference is unset. overlay2's click on the last step
        // sets it.
        boolean isGuided = MyApplication.getInstance().preferences.isLocQryGuided();
        if (isGuided) {

        } else {
            runOverlayListener_ContinueMethod();
        }
    }

    /**
     * 首次进入时依次展示功能引导
     */
    private void runOverlayListener_ContinueMethod() {
        // One background in three orientations: rotated 180 for steps 1 to 3, flipped for step 4,
        // and the original for step 5, whose tooltip uses BOTTOM gravity.
        Drawable drowableBackground = getResources().getDrawable(R.drawable.w_bg_locqry_guide);
        Drawable t = ImageCacheUtil.flip(drowableBackground);
        Drawable b = ImageCacheUtil.rotate(drowableBackground, -180);

        // Every tooltip uses the width from the dp200 dimension.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp200);

        // overlay1 only advances the guide and is used by steps 3 and 4.
        Overlay overlay1 = new Overlay();
        overlay1.setBackgroundColor(Color.parseColor("#44000000"));
        overlay1.setStyle(Overlay.Style.ROUNDED_RECTANGLE);
        overlay1.setRoundedCornerRadius(8);
        overlay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTourGuideHandler.next();
            }
        });
        // overlay2 advances the guide and also marks it as done, so it is used only by the final
        // step.
        Overlay overlay2 = new Overlay();
        overlay2.setBackgroundColor(Color.parseColor("#44000000"));
        overlay2.setStyle(Overlay.Style.ROUNDED_RECTANGLE);
        overlay2.setRoundedCornerRadius(8);
        overlay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTourGuideHandler.next();
                MyApplication.getInstance().preferences.setLocQryGuided(true);
            }
        });

        // The steps anchor, in order, on the menu, its head, its location type view, the edit
        // button and the right title view.
        TourGuide tg1 = TourGuide.init(this);
        ToolTip tt1 = new ToolTip();
        tt1.setDescription(getString(R.string.loc_qry_guide_1));
        tt1.setGravity(Gravity.TOP);
        tt1.setTextColor(Color.BLACK);
        tt1.setShadow(false);
        tt1.setWidth(padding);
        tt1.setBackgroundDrawable(b);
        tg1 = tg1.setToolTip(tt1);
        tg1.playOn(locMenu);
        TourGuide tg2 = TourGuide.init(this);
        ToolTip tt2 = new ToolTip();
        tt2.setDescription(getString(R.string.loc_qry_guide_2));
        tt2.setGravity(Gravity.TOP);
        tt2.setTextColor(Color.BLACK);
        tt2.setShadow(false);
        tt2.setWidth(padding);
        tt2.setBackgroundDrawable(b);
        tg2 = tg2.setToolTip(tt2);
        tg2.playOn(locMenu.headLL);
        TourGuide tg3 = TourGuide.init(this);
        ToolTip tt3 = new ToolTip();
        tt3.setDescription(getString(R.string.loc_qry_guide_3));
        tt3.setGravity(Gravity.TOP);
        tt3.setTextColor(Color.BLACK);
        tt3.setShadow(false);
        tt3.setWidth(padding);
        tt3.setBackgroundDrawable(b);
        tg3 = tg3.setToolTip(tt3).setOverlay(overlay1);
        tg3.playOn(locMenu.loctype_q);
        TourGuide tg4 = TourGuide.init(this);
        ToolTip tt4 = new ToolTip();
        tt4.setDescription(getString(R.string.loc_qry_guide_4));
        tt4.setGravity(Gravity.TOP);
        tt4.setTextColor(Color.BLACK);
        tt4.setShadow(false);
        tt4.setWidth(padding);
        tt4.setBackgroundDrawable(t);
        tg4 = tg4.setToolTip(tt4).setOverlay(overlay1);
        tg4.playOn(locMenu.editPerson);
        TourGuide tg5 = TourGuide.init(this);
        ToolTip tt5 = new ToolTip();
        tt5.setDescription(getString(R.string.loc_qry_guide_5));
        tt5.setGravity(Gravity.BOTTOM);
        tt5.setTextColor(Color.BLACK);
        tt5.setShadow(false);
        tt5.setWidth(padding);
        tt5.setBackgroundDrawable(drowableBackground);
        tg5 = tg5.setToolTip(tt5).setOverlay(overlay2);
        tg5.playOn(titleView.getRightView());

        // Steps 1 and 2 set no overlay of their own. The overlay built below is given to the
        // builder as its default.
        Sequence.Builder builder = new Sequence.Builder();
        builder.add(tg1, tg2, tg3, tg4, tg5);
        Overlay overlay = new Overlay();
        overlay.setStyle(Overlay.Style.RECTANGLE);
        overlay.setHolePadding(0);
        overlay.setBackgroundColor(Color.parseColor("#44000000"));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mTourGuideHandler.next();
                } catch (Throwable e) {
                    Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
                }
            }
        });
        builder.setDefaultOverlay(overlay);
        builder.setStepListener((StepListener) null);
        // Steps advance through overlay clicks, and each overlay listener here calls next() on
        // mTourGuideHandler.
        builder.setContinueMethod(Sequence.SequenceType.OVERLAY_LISTENER);
        Sequence sequence = builder.build();
        TourGuide tourGuide = TourGuide.init(this);
        tourGuide.playInSequence(sequence);
        // Assigned after playInSequence. The listeners read this field only when clicked, and by
        // then it is set.
        mTourGuideHandler = tourGuide;
    }
}
