package com.ralreno.core.util.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.testing.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
