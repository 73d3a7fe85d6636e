package com.ralreno.oncon.app.attence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppCenterNewFragmentActivity;
import com.ralreno.oncon.activity.LocInfoActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.onloc.activity.AttendanceSignInNewActivity;
import com.ralreno.onloc.activity.AttendanceSignOutNewActivity;
import com.ralreno.testing.LocalServer;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConstants;
import unnamed.AreaLocator;
import unnamed.CryptoUtils;

/** Clock in / out from the app centre's attendance app and on the field-work rules screens: a fix, the request, the server's answer shown. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private LocalServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the app centre's attendance app for a user, gets a fix, taps the button; returns the result screen. */
    private TextView clock(String user, String screen, JSONObject answer) throws Exception {
        AccountData.getInstance().setUsername(user);
        MyApplication.getInstance().preferences.setEnterCode("ec1");
        JSONObject app = new JSONObject().put("appId", "att").put("appType", "plugin").put("appName", "Attendance")
                .put("appLoadUrl", screen).put("appTransactKey", "att-key").put("companyId", "ec1");
        server = LocalServer.business(req -> req.has("sign") ? answer : !"m1_get_company_apps".equals(req.optString("type")) ? null
                : new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject()
                        .put("id", "k1").put("name", "Office").put("apps", new JSONArray().put(app)))));
        AppConstants.SIGN_URL = server.url() + "/meet/saveSignInOrOff.action";
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        AppCenterNewFragmentActivity centre = Robolectric.buildActivity(AppCenterNewFragmentActivity.class).setup().get();
        GridView grid = centre.findViewById(R.id.myapp);
        assertTrue(LocalServer.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(screen, opened.getComponent().getClassName());
        Activity sign = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), opened).setup().get();

        fix(gps);
        int button = screen.endsWith("SignInActivity") ? R.id.signin_TV_signin : R.id.signout_TV_signout;
        assertTrue(LocalServer.waitUntil(() -> sign.findViewById(button).isEnabled()));
        sign.findViewById(button).performClick();
        assertTrue(LocalServer.waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null));
        Activity result = Robolectric.buildActivity(SignResultActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();
        return (TextView) ((android.view.ViewGroup) result.findViewById(R.id.sign_result_info)).getChildAt(2);
    }

    private static void fix(LocationManager gps) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
    }

    /** The field-work rules screen (sign in or out): the day's rule, a chosen time, a fix, the server's answer to the upload. */
    private Activity attend(Class<? extends Activity> screen, JSONObject answer) throws Exception {
        server = LocalServer.fieldWork((action, request) -> "personnelAttendanceResultInfoUpload".equals(action) ? answer
                : !"personnelAttendanceRuleListGet".equals(action) ? null : new JSONObject().put("code", "1")
                .put("attendanceInfo", new JSONObject().put("ruleId", "r1").put("needPic", "1").put("ruleTime", new JSONArray()
                        .put(new JSONObject().put("time_id", "t1").put("start_time", "09:00").put("end_time", "18:00")))));
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity sign = Robolectric.buildActivity(screen).setup().get();
        ListView times = sign.findViewById(R.id.sci_attendancelv_list);
        assertTrue(LocalServer.waitUntil(() -> times.getAdapter() != null));
        shadowOf(times).performItemClick(0);
        fix(gps);
        sign.findViewById(R.id.a_iv_submit).performClick();
        assertTrue(LocalServer.waitUntil(() -> sign.findViewById(R.id.a_iv_submit).getVisibility() == View.GONE));
        assertTrue(server.received.toString(), server.received.toString().contains("\"timeId\":\"t1\""));
        return sign;
    }

    @Test
    public void anAcceptedSignInByTheRulesShowsSuccess() throws Exception {
        Activity sign = attend(AttendanceSignInNewActivity.class, new JSONObject().put("code", "1").put("msg", ""));
        assertEquals(sign.getString(R.string.attendance_suc), ((TextView) sign.findViewById(R.id.result_msg)).getText().toString());
    }

    @Test
    public void aSignOutRefusedAsOutOfAreaShowsTheDistanceAndTheExceptionReport() throws Exception {
        Activity sign = attend(AttendanceSignOutNewActivity.class, new JSONObject().put("code", "0").put("msg", "")
                .put("errorType", "1").put("outDistance", "812.5"));
        assertEquals(sign.getString(R.string.signout_area_out, 812), ((TextView) sign.findViewById(R.id.result_msg)).getText().toString());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.a_iv_result_fail).getVisibility());
    }

    @Test
    public void aPhotoRuleSubmittedBeforeTheFixOpensTheCameraOnceTheFixComes() throws Exception {
        server = LocalServer.fieldWork((action, request) -> !"personnelAttendanceRuleListGet".equals(action) ? null : new JSONObject()
                .put("code", "1").put("attendanceInfo", new JSONObject().put("ruleId", "r1").put("needPic", "0").put("ruleTime", new JSONArray()
                        .put(new JSONObject().put("time_id", "t1").put("start_time", "09:00").put("end_time", "18:00")))));
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity sign = Robolectric.buildActivity(AttendanceSignInNewActivity.class).setup().get();
        ListView times = sign.findViewById(R.id.sci_attendancelv_list);
        assertTrue(LocalServer.waitUntil(() -> times.getAdapter() != null));
        shadowOf(times).performItemClick(0);
        sign.findViewById(R.id.a_iv_submit).performClick();
        fix(gps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(sign).getNextStartedActivity().getAction());
    }

    @Test
    public void aCameraCancelledOnAPhotoRuleSendsNoSignInOrOut() throws Exception {
        server = LocalServer.fieldWork((action, request) -> !"personnelAttendanceRuleListGet".equals(action) ? null : new JSONObject()
                .put("code", "1").put("attendanceInfo", new JSONObject().put("ruleId", "r1").put("needPic", "0").put("ruleTime", new JSONArray()
                        .put(new JSONObject().put("time_id", "t1").put("start_time", "09:00").put("end_time", "18:00")))));
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (Class<? extends Activity> screen : List.of(AttendanceSignInNewActivity.class, AttendanceSignOutNewActivity.class)) {
            Activity sign = Robolectric.buildActivity(screen).setup().get();
            ListView times = sign.findViewById(R.id.sci_attendancelv_list);
            assertTrue(LocalServer.waitUntil(() -> times.getAdapter() != null));
            shadowOf(times).performItemClick(0);
            sign.findViewById(R.id.a_iv_submit).performClick();
            fix(gps);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent camera = shadowOf(sign).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(sign).receiveResult(camera, Activity.RESULT_CANCELED, null);
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, sign.findViewById(R.id.a_iv_submit).getVisibility());
            assertFalse(server.received.toString(), server.received.toString().contains("personnelAttendanceResultInfoUpload"));
        }
    }

    @Test
    public void aTimeChosenOnAnEarlierVisitPastTodaysShorterListAsksForAChoice() throws Exception {
        JSONArray times = new JSONArray().put(new JSONObject().put("time_id", "t1").put("start_time", "09:00").put("end_time", "12:00"))
                .put(new JSONObject().put("time_id", "t2").put("start_time", "13:00").put("end_time", "18:00"));
        server = LocalServer.fieldWork((action, request) -> !"personnelAttendanceRuleListGet".equals(action) ? null : new JSONObject()
                .put("code", "1").put("attendanceInfo", new JSONObject().put("ruleId", "r1").put("needPic", "1").put("ruleTime", times)));
        Activity earlier = Robolectric.buildActivity(AttendanceSignOutNewActivity.class).setup().get();
        ListView earlierTimes = earlier.findViewById(R.id.sci_attendancelv_list);
        assertTrue(LocalServer.waitUntil(() -> earlierTimes.getAdapter() != null));
        shadowOf(earlierTimes).performItemClick(1);
        times.remove(1);
        Activity sign = Robolectric.buildActivity(AttendanceSignOutNewActivity.class).setup().get();
        ListView todaysTimes = sign.findViewById(R.id.sci_attendancelv_list);
        assertTrue(LocalServer.waitUntil(() -> todaysTimes.getAdapter() != null));
        sign.findViewById(R.id.a_iv_submit).performClick();
        assertEquals(sign.getString(R.string.no_select_time), ShadowToast.getTextOfLatestToast());
    }

    /** The signed request the server received, with its sign checked the way the server checks it: with the app's key. */
    private JSONObject signedRequest() throws Exception {
        JSONObject req = null;
        for (String body : server.received.toArray(new String[0])) { // head-picture lookups may come after it
            req = body.contains("\"sign\"") ? new JSONObject(body) : req;
        }
        assertEquals(req.getString("timestamp") + "ec1" + req.getString("mobile"), CryptoUtils.decrypt(req.getString("sign"), "att-key"));
        return req;
    }

    @Test
    public void clockingInSendsTheFixSignedAndShowsWhereTheServerRecordedIt() throws Exception {
        TextView shown = clock("13900000031", SignInActivity.class.getName(), new JSONObject().put("status", "0")
                .put("signTime", "2026-12-14 08:29:00").put("signLocation", "Gate 2"));
        JSONObject req = signedRequest();
        assertEquals("1", req.getString("type"));
        assertEquals(39.9087, Double.parseDouble(req.getString("latitude")), 0.02);
        assertEquals(116.3975, Double.parseDouble(req.getString("longitude")), 0.02);
        assertEquals("Gate 2", shown.getText().toString());
    }

    /** A place picked by hand on the clock-in or clock-out screen, checked against a fix taken there, asks for no refresh. */
    @Test
    public void aPlacePickedWhereTheFixIsAsksForNoRefresh() throws Exception {
        server = LocalServer.business(req -> null);
        ReflectionHelpers.setStaticField(AreaLocator.class, "instance", null); // one made by an earlier test listens on that test's location service
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (Class<? extends Activity> screen : List.of(SignInActivity.class, SignOutActivity.class)) {
            ActivityController<? extends Activity> sign = Robolectric.buildActivity(screen, new Intent().putExtra("key", "att-key")).setup();
            shadowOf(sign.get()).callOnActivityResult(10086, 10087, new Intent().putExtra("longitude", "116.3975")
                    .putExtra("latitude", "39.9087").putExtra("addr", "Gate 2").putExtra("name", "Office"));
            int listening = shadowOf(gps).getLocationUpdateListeners().size();
            sign.pause().resume();
            assertTrue(LocalServer.waitUntil(() -> shadowOf(gps).getLocationUpdateListeners().size() > listening));
            fix(gps);
            assertTrue(LocalServer.waitUntil(() -> shadowOf(gps).getLocationUpdateListeners().size() == listening));
            assertFalse(screen.getSimpleName(), ((AlertDialog) screen.getField("refreshDialog").get(sign.get())).isShowing());
        }
    }

    /** A geocoder that knows the places of {@link #places}: none until a test names some. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        static List<Address> places = List.of();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    /** The place picker: a first fix with no places near it (no network yet), then one with places, which the map centres on. */
    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void thePlacePickerTakesTheFirstFixWithPlacesAfterOneWithout() throws Exception {
        server = LocalServer.business(req -> null);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocInfoActivity pick = Robolectric.buildActivity(LocInfoActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf(gps).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        Address place = new Address(Locale.getDefault());
        place.setFeatureName("Gate 2");
        PlacesGeocoder.places = List.of(place);
        fix.setElapsedRealtimeNanos(10_000_000_000L); // the next fix, one scan span (10 s) on
        shadowOf(gps).simulateLocation(fix);
        assertTrue(LocalServer.waitUntil(() -> Math.abs(LocInfoActivity.getBaiduMap(pick).getMapStatus().target.latitude - 31.2304) < 0.02));
    }

    @Test
    public void clockingOutIsSignedLikeClockingInAndARefusalShowsTheServersCode() throws Exception {
        TextView shown = clock("13900000032", SignOutActivity.class.getName(), new JSONObject().put("status", "1").put("errorCode", "1"));
        assertEquals("2", signedRequest().getString("type"));
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.signout) + c.getString(R.string.fail) + "," + c.getString(R.string.errorcode) + "1",
                shown.getText().toString());
    }
}
