package com.ralreno.oncon.application;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;
import com.ralreno.oncon.api.core.im.listener.ThirdPushClickListener;
import com.ralreno.oncon.weex.WeexSDK;
import com.ralreno.onloc.database.DatabaseMan;
import com.ralreno.onconference.net.HttpInterface;
import com.ralreno.oncon.app.conf.NetCheckActivity;
import com.ralreno.onloc.net.NetConnectMan;
import com.ralreno.onloc.preferences.PreferencesMan;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.EnterpriseApi;
import unnamed.OnconServiceClient;
import unnamed.SkinManager;
import unnamed.StringUtils2;

/**
 * The application: holds the one instance of each app-wide holder (settings, open screens, the
 * field-work preferences and database, the location services), a bus of listeners kept under
 * LISTENER_* keys, and starts the IM core, the Weex engine, the location client and the skins.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** The class names the screens open by name. */
    public static String mainActivityName = "com.ralreno.oncon.activity.FragmentMainActivity";
    public static String mainActivityClass = mainActivityName;
    public static String findPasswordTargetClassName = "com.ralreno.oncon.activity.RegisterActivity2";
    /** The screen the picture preview returns its list to. */
    public static String resultActivityName = "com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity";

    /** An app update is being downloaded. */
    public static boolean updating = false;
    public static boolean downloadPending = false;

    public static String playingSongId;

    private static final HashMap<String, String> faceMap = new HashMap<String, String>();

    public static LocationClient locationClient;

    /** The app's settings and the current account's stored values (one store, several names). */
    public AppPreferences settings, preferences, appConfig, appSettings, appPreferences, preferenceUtils,
            preferenceHelper, prefs, confSettings, userPreferences, accountStore, accountSettings, account,
            accountConfig, accountData, accountInfo, accountState, appData, appHelper, appInfo, appSession,
            enterpriseInfo, loginInfo, session, userCache, userConfig, userInfo, userSession, userSettings,
            config, signatureStore, syncTimeStore, labelCache, fileLengthCache, deptDao, contactSync;

    /** The open screens. */
    public ActivityStackManager activityManager, activityStack, activityTracker, manager, cache;

    /** Field-work (onloc) preferences. */
    public PreferencesMan preferencesMan, locationSettings, remindManager, appState, A, locationRuleStore,
            locationCache;

    /** Field-work (onloc) database and its adapters. */
    public DatabaseMan dbManager, dbAdapterManager, databaseManager, databaseMan, w, mModuleMgr;

    public LocationManager locationManager, systemLocationManager;
    public LocationClient baiduLocationClient;
    public ConnectivityManager connectivityManager;
    public TelephonyManager deviceInfo;

    /** Live rights per group id. */
    public HashMap<String, String> liveRights = new HashMap<String, String>();

    public String currentMusic;

    private final HashMap<String, ArrayList<Object>> listeners = new HashMap<String, ArrayList<Object>>();

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getApp() {
        return instance;
    }

    public static HashMap<String, String> getFaceMap() {
        return faceMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Server addresses are settings (manifest meta-data), so a run points them at its own servers.
        String onlocServer = AppConfig.getMetaData(this, "ONLOC_SERVER");
        if (!StringUtils2.isEmpty(onlocServer)) {
            NetConnectMan.HTTP_ADDRESS = onlocServer;
        }
        String ecrmServer = AppConfig.getMetaData(this, "ECRM_SERVER");
        if (!StringUtils2.isEmpty(ecrmServer)) {
            EnterpriseApi.ECRM_SERVER = ecrmServer;
        }
        String confServer = AppConfig.getMetaData(this, "CONF_SERVER");
        if (!StringUtils2.isEmpty(confServer)) {
            HttpInterface.URL = confServer;
        }
        String netCheckServer = AppConfig.getMetaData(this, "NET_CHECK_SERVER");
        if (!StringUtils2.isEmpty(netCheckServer)) {
            NetCheckActivity.CHECK_SERVER = netCheckServer;
        }
        String apiServer = AppConfig.getMetaData(this, "API_SERVER");
        if (!StringUtils2.isEmpty(apiServer)) {
            OnconServiceClient.appCredentialUrl = apiServer;
        }
        String updateServer = AppConfig.getMetaData(this, "UPDATE_SERVER");
        if (!StringUtils2.isEmpty(updateServer)) {
            AppConstants.serverUrl = updateServer;
        }
        String xmppServer = AppConfig.getMetaData(this, "XMPP_SERVER");
        if (!StringUtils2.isEmpty(xmppServer)) {
            String[] hostAndPort = xmppServer.split(":");
            SIXmppAccout.domain = hostAndPort[0];
            SIXmppAccout.port = Integer.parseInt(hostAndPort[1]);
            SIXmppAccout.conferenceDomain = "conference." + SIXmppAccout.domain;
        }

        settings = preferences = appConfig = appSettings = appPreferences = preferenceUtils = preferenceHelper
                = prefs = confSettings = userPreferences = accountStore = accountSettings = account = accountConfig
                = accountData = accountInfo = accountState = appData = appHelper = appInfo = appSession
                = enterpriseInfo = loginInfo = session = userCache = userConfig = userInfo = userSession
                = userSettings = config = signatureStore = syncTimeStore = labelCache = fileLengthCache = deptDao
                = contactSync = new AppPreferences(this);

        activityManager = activityStack = activityTracker = manager = cache = new ActivityStackManager();

        preferencesMan = locationSettings = remindManager = appState = A = locationRuleStore = locationCache
                = new PreferencesMan(this);

        dbManager = dbAdapterManager = databaseManager = databaseMan = w = mModuleMgr = new DatabaseMan(this);
        dbManager.open();

        locationManager = systemLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        deviceInfo = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        locationClient = baiduLocationClient = new LocationClient(getApplicationContext());

        // IM core (reads ONCONIM_APPKEY from the manifest), Weex engine, skins.
        OnconIMCore.getInstance().init(this);
        ThirdIMCore.addThirdPushListener(new ThirdPushClickListener(this));
        WeexSDK weex = WeexSDK.getInstance();
        if (weex != null) {
            weex.init(this);
        }
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().loadSavedSkin();
    }

    // ---- listener bus ----

    public void addListener(String key, Object listener) {
        synchronized (listeners) {
            ArrayList<Object> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<Object>();
                listeners.put(key, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeListener(String key, Object listener) {
        synchronized (listeners) {
            ArrayList<Object> list = listeners.get(key);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** A copy of the listeners under the key (empty when none). */
    @SuppressWarnings("rawtypes")
    public ArrayList getListeners(String key) {
        synchronized (listeners) {
            ArrayList<Object> list = listeners.get(key);
            return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
        }
    }

    public void registerListener(String key, Object listener) {
        addListener(key, listener);
    }

    public void unregisterListener(String key, Object listener) {
        removeListener(key, listener);
    }
}
