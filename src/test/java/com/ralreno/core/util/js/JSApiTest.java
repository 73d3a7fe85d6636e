package com.ralreno.core.util.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.testing.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.ContactManager;
import unnamed.XmppManager;

@RunWith(RobolectricTestRunner.class)
public class JSApiTest {

    @Test
    public void aWebAppStoresAndReadsItsItemsAndSetsTheTitleThroughTheBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "file:///android_asset/app.html").putExtra("app_id", "notes");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        JSApi bridge = (JSApi) shadowOf(web).getJavascriptInterface("JSApi");

        bridge.deal("{func:'setLocalItem',params:{appid:'notes',key:'k',value:'milk'},__callback_id:'1',__msg_type:'call'}");
        bridge.deal("{func:'getLocalItem',params:{appid:'notes',key:'k'},__callback_id:'2',__msg_type:'call'}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:YixinJSBridge._handleMessageFromYixin("));
        assertTrue(answer, answer.contains("\"__callback_id\":\"2\"") && answer.contains("milk"));

        bridge.deal("{func:'getAppId',params:{},__callback_id:'3',__msg_type:'call'}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("notes"));

        bridge.deal("{func:'setWebTitle',params:{title:'Orders'},__callback_id:'4',__msg_type:'call'}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orders", ((TitleView) screen.findViewById(R.id.title)).centerText.getText().toString());
    }

    /** The page asks for contacts; two colleagues of the synced directory are picked and the page gets them with their department. */
    @Test
    public void twoColleaguesPickedForSelectContactsAreAnsweredToThePage() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        XmppManager.getInstance();
        String book = "{\"type\":\"0\",\"op\":\"a\",\"enter_code\":\"E1\",\"enter_name\":\"Acme\"}\n"
                + "{\"type\":\"1\",\"op\":\"a\",\"enter_code\":\"E1\",\"deptid\":\"d1\",\"deptname\":\"Sales\",\"parentid\":\"0\",\"deptseq\":\"1\"}\n"
                + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m1\",\"parentid\":\"d1\",\"name\":\"Li Lei\",\"mobile\":\"13900000002\",\"empseq\":\"1\"}\n"
                + "{\"type\":\"2\",\"op\":\"a\",\"enter_code\":\"E1\",\"empid\":\"m2\",\"parentid\":\"d1\",\"name\":\"Han Mei\",\"mobile\":\"13900000003\",\"empseq\":\"2\"}\n";
        LocalServer files = new LocalServer((path, body) -> book);
        ContactManager.syncContactFiles(RuntimeEnvironment.getApplication(), "1700000000", files.url() + "/book.txt", false);
        files.stop();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "file:///android_asset/app.html")).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        ((JSApi) shadowOf(web).getJavascriptInterface("JSApi")).deal("{func:'selectContacts',params:{},__callback_id:'p',__msg_type:'call'}");

        ContactMsgCenterActivity picker = Robolectric.buildActivity(ContactMsgCenterActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView companies = picker.findViewById(R.id.org_listview);
        companies.performItemClick(null, companies.getAdapter().getCount() - 1, 0); // the company, last in the list
        ((ListView) picker.findViewById(R.id.dep_listview)).performItemClick(null, 0, 0); // its department
        ListView people = picker.findViewById(R.id.search_lv);
        for (int i = 0; i < 2; i++) {
            people.getAdapter().getView(i, null, people).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.selectedlist_Button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"__callback_id\":\"p\"") && answer.contains("Li Lei") && answer.contains("Han Mei"));
        assertEquals(2, answer.split("Sales").length - 1);
    }

    @Test
    public void twoFilesGoUpAndAnEmptyPathIsAnsweredWithFailure() throws Exception {
        LocalServer server = new LocalServer((path, body) -> "http://127.0.0.1/files/" + new String(body, "UTF-8") + "-kept");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "file:///android_asset/app.html");
        WebView web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        JSApi bridge = (JSApi) shadowOf(web).getJavascriptInterface("JSApi");
        for (String name : new String[] {"one", "two"}) {
            File file = File.createTempFile(name, ".txt");
            Files.write(file.toPath(), name.getBytes("UTF-8"));
            bridge.deal("{func:'fileUpload',params:{file_path:'" + file + "',url:'" + server.url() + "/up',type:'1'},__callback_id:'"
                    + name + "',__msg_type:'call'}");
            assertTrue(LocalServer.waitUntil(() -> shadowOf(web).getLastLoadedUrl().contains("\"__callback_id\":\"" + name + "\"")));
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains(name + "-kept"));
        }
        bridge.deal("{func:'fileUpload',params:{file_path:''},__callback_id:'c',__msg_type:'call'}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"__callback_id\":\"c\"") && answer.contains("status\\\":\\\"0"));
        server.stop();
    }

    /** A file the page links to is saved on the first download, whose folder does not exist yet. */
    @Test
    public void aFileThePageLinksToIsSavedOnTheFirstDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalServer server = new LocalServer((path, body) -> "Quarterly figures");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "file:///android_asset/app.html");
        WebView web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "/report.txt", "", "", "text/plain", 17);
        String saved = RuntimeEnvironment.getApplication().getString(R.string.download_success);
        assertTrue(LocalServer.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved)));
        File file = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertTrue(file.toString(), file.exists());
        assertEquals("Quarterly figures", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        server.stop();
    }

    /** The page asks for its position; a fix within the thirty seconds answers it, and no failure follows when they run out. */
    @Test
    public void aFixBeforeTheTimeoutIsThePagesOnlyAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "file:///android_asset/app.html");
        WebView web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((JSApi) shadowOf(web).getJavascriptInterface("JSApi")).deal("{func:'getCurrentPosition',params:{},__callback_id:'g',__msg_type:'call'}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        shadowOf(gps).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("status\\\":\\\"1"));
        Thread.sleep(31000); // the thirty seconds run out
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("status\\\":\\\"1"));
    }
}
