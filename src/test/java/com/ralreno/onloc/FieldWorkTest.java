package com.ralreno.onloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.activity.AnnounceActivity;
import com.ralreno.onloc.activity.DeviceStatusActivity;
import com.ralreno.onloc.activity.LocationManActivity;
import com.ralreno.onloc.activity.ProductActivity;
import com.ralreno.onloc.activity.ProductDirectoryActivity;
import com.ralreno.onloc.busi.BusiDealService;
import com.ralreno.onloc.entry.ProductDirectoryBean;
import com.ralreno.onloc.net.NetConnectMan;
import com.ralreno.onloc.receiver.LocationMan;
import com.ralreno.onloc.receiver.OnLocReceiver;
import com.ralreno.testing.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BroadcastHelper;
import unnamed.LogPaths;

/** Field work against a small local server that answers in the onloc protocol (action=…, requestJson={"request":…}). */
@RunWith(RobolectricTestRunner.class)
public class FieldWorkTest {

    private LocalServer server;
    private List<String> actions;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.fieldWork((action, request) -> {
            JSONObject res = new JSONObject().put("code", "1").put("msg", "");
            if ("locationRuleGetByImei".equals(action)) {
                JSONArray week = new JSONArray();
                for (int d = 1; d <= 7; d++) {
                    week.put(new JSONObject().put("weekday", "" + d).put("dayStartTime", "00:00")
                            .put("dayEndTime", "23:59").put("interval", "300"));
                }
                res.put("locationRuleGetByImei", new JSONArray().put(new JSONObject().put("ruleName", "all day")
                        .put("ruleStartTime", "2000-01-01").put("ruleEndTime", "2999-12-31")
                        .put("weekPurchase", week).put("exceptionRule", new JSONArray())));
            }
            if ("noticeGet".equals(action)) {
                res.put("noticeGet", new JSONArray()
                        .put(new JSONObject().put("noticeNo", "n1").put("noticeTitle", "Stocktaking").put("content", "Friday"))
                        .put(new JSONObject().put("noticeNo", "n2").put("noticeTitle", "New route").put("content", "Monday")));
            }
            if ("productGroupGet".equals(action)) {
                res.put("infoList", new JSONArray()
                        .put(new JSONObject().put("groupid", "g1").put("groupname", "Drinks").put("selfnode", "1").put("parentnode", "root"))
                        .put(new JSONObject().put("groupid", "g2").put("groupname", "Snacks").put("selfnode", "2").put("parentnode", "root")));
            }
            if ("mobileLocLogGet".equals(action)) {
                res.put("mobileLocLogList", new JSONArray().put(new JSONObject().put("id", "l1").put("sim_id", "s1")
                        .put("log_type", "3").put("fetch_date", "20261201")));
            }
            return res;
        });
        actions = server.received;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theServersRuleStartsScheduledLocationAndAFixIsUploadedInWgs84() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1", new BusiDealService(app).dealLocRule().getStatus());
        LocationMan location = new LocationMan(app);
        location.init();
        assertTrue(location.isStart());

        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(location.requestLocation(true));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        String upload = null;
        for (int i = 0; i < 100 && upload == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (String a : new ArrayList<String>(actions)) {
                upload = a.startsWith("locationInfo") ? a : upload;
            }
        }
        assertTrue(actions.toString(), upload != null && upload.contains("\"longitude\":\"116.39750\",\"latitude\":\"39.90870\""));
    }

    @Test
    public void theDeviceStatusScreenOpensOnADeviceWithoutMobileData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        LocationManActivity location = Robolectric.buildActivity(LocationManActivity.class).setup().get();
        location.findViewById(R.id.lm_device_status_rl).performClick();
        DeviceStatusActivity status = Robolectric.buildActivity(DeviceStatusActivity.class, shadowOf(location).getNextStartedActivity()).setup().get();
        assertEquals("未连接", ((TextView) status.findViewById(R.id.lm_net_value_tv)).getText().toString());
    }

    @Test
    public void aNoticePushOpensTheNoticeListAndARulePushTheLocationScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BroadcastHelper.registerReceivers(app);
        assertEquals(AnnounceActivity.class.getName(), pushOpens(app, "10090000"));
        assertEquals(LocationManActivity.class.getName(), pushOpens(app, "10010000"));
    }

    /** Sends a field-work push (a remind "0003" of one TLV tag); returns the screen its notification opens. */
    private String pushOpens(Application app, String tlv) throws Exception {
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notices.cancelAll();
        app.sendBroadcast(new Intent(OnLocReceiver.BROAD_ONCON_APP_MSG).putExtra("msg", "{\"codeid\":\"0003\",\"text\":\"" + tlv + "\"}"));
        assertTrue(LocalServer.waitUntil(() -> shadowOf(notices).size() == 1));
        return shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aZipLogTheServerAsksForIsKeptWhenItsUploadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(LogPaths.logDir + "s" + File.separator + "3", "oncon_log_20261201.zip");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[] {'P', 'K', 5, 6});
        LocalServer files = new LocalServer((path, body) -> null);
        String uploadUrl = NetConnectMan.UPLOAD_URL;
        NetConnectMan.UPLOAD_URL = files.url() + "/fileSys/uploadFile?id=";
        try {
            new OnLocReceiver().onReceive(app, new Intent(OnLocReceiver.BROAD_ONCON_APP_MSG)
                    .putExtra("msg", "{\"codeid\":\"0003\",\"text\":\"222200047001\"}")); // the log-fetch push
            assertTrue(actions.toString(), LocalServer.waitUntil(() -> actions.toString().contains("mobileLocLogUploadStatus")));
            assertTrue(actions.toString(), actions.toString().contains("\"fetch_status\":\"2\""));
            assertTrue(log.exists());
        } finally {
            NetConnectMan.UPLOAD_URL = uploadUrl;
            files.stop();
        }
    }

    @Test
    public void aProductSearchListsItsHitsAndOneWithoutHitsSaysSo() throws Exception {
        assertTrue(new BusiDealService(RuntimeEnvironment.getApplication()).dealproductGroupGet());
        ProductDirectoryActivity products = Robolectric.buildActivity(ProductDirectoryActivity.class).setup().get();
        ListView list = products.findViewById(R.id.productdir_list_list);
        assertEquals(2, list.getAdapter().getCount());
        SearchBar bar = products.findViewById(R.id.search_bar);
        bar.searchEdit.setText("Drink");
        bar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Drinks", ((ProductDirectoryBean) list.getAdapter().getItem(0)).getProduct_groupname());
        bar.searchEdit.setText("Bicycles");
        bar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(products.getString(R.string.no_search_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedSearchHitOpensItsOwnGroup() throws Exception {
        assertTrue(new BusiDealService(RuntimeEnvironment.getApplication()).dealproductGroupGet());
        ProductDirectoryActivity products = Robolectric.buildActivity(ProductDirectoryActivity.class).setup().get();
        SearchBar bar = products.findViewById(R.id.search_bar);
        bar.searchEdit.setText("Snack");
        bar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf((ListView) products.findViewById(R.id.productdir_list_list)).performItemClick(0);
        ProductActivity group = Robolectric.buildActivity(ProductActivity.class, shadowOf(products).getNextStartedActivity()).setup().get();
        assertEquals("Snacks[]", ((TitleView) group.findViewById(R.id.product_title)).getCenterValue());
    }

    @Test
    public void theNoticeScreenFetchesStoresAndListsTheNotices() throws Exception {
        AnnounceActivity screen = Robolectric.buildActivity(AnnounceActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.announce_lv);
        for (int i = 0; i < 100 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getGroupCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(actions.toString(), actions.get(0).startsWith("getMobileRegStatus{\"request\":{\"imei\""));
        ExpandableListAdapter shown = list.getExpandableListAdapter();
        assertEquals(actions.toString(), 2, shown.getGroupCount());
        TextView title = shown.getGroupView(0, false, null, list).findViewById(R.id.ann_title_tv);
        assertEquals("Stocktaking", title.getText().toString());

        AnnounceActivity reopened = Robolectric.buildActivity(AnnounceActivity.class).setup().get();
        assertEquals(2, ((ExpandableListView) reopened.findViewById(R.id.announce_lv)).getExpandableListAdapter().getGroupCount());
    }
}
