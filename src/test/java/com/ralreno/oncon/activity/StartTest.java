package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralreno.oncon.R;
import com.ralreno.rhtx.application.RhtxApplication;
import com.ralreno.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.GuideStateManager;

/** The start as Android does it: the manifest's application, its launcher, then the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private LocalServer server;

    @Before
    public void pointTheServersHere() throws Exception {
        // The handler returns null for every request, so no business call here gets a prepared
        // answer.
        server = LocalServer.business(req -> null);
        // Set in @Before so the address is in place before any screen of a test is built.
        AppConstants.serverUrl = server.url() + "/update";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsTheSplashThenTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(RhtxApplication.class, app.getClass());
        // The launcher is read from the manifest rather than named here, so the test follows
        // whatever screen the manifest makes the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertEquals(LoadingActivity.class, splash.getClass());
        show(splash);

        Intent next = null;
        // Polls for up to 50 × 100 ms, about five seconds. Each pass idles the main looper so work
        // posted to it from other threads runs before the next started activity is read.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        show(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
    }

    @Test
    public void loginAsksForTheMissingUserNameOrPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The user name is checked before the password. A password of a single space is expected
        // to count as missing.
        login.login("", "secret");
        assertEquals(login.getString(R.string.please_enter) + login.getString(R.string.username_or_mobile),
                ShadowToast.getTextOfLatestToast());
        login.login("13800138000", " ");
        assertEquals(login.getString(R.string.please_enter) + login.getString(R.string.password),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstStartAfterAnUpdateShowsTheGuideOnce() throws Exception {
        // Runs before the splash is built. The test then expects the guide on this start and the
        // login screen on the next one.
        GuideStateManager.getInstance().checkVersion("4.7.0");
        Intent guide = nextScreen(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        UserGuideActivity screen = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        ((ViewPager) screen.findViewById(R.id.user_guide_pager)).setCurrentItem(UserGuideActivity.guideDrawables.length - 1);
        screen.findViewById(R.id.user_guide_continue).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), back.getComponent().getClassName());
        // This second start comes from the guide's own intent and must go to login, so the guide
        // is shown only once.
        Intent next = nextScreen(Robolectric.buildActivity(LoadingActivity.class, back).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void everyTabOfTheMainScreenOpens() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        for (int i = 0; i < main.tabAdapter.getCount(); i++) {
            main.tabIndicator.setCurrentItem(i);
            // Lets the page change posted by the indicator settle before the pager and fragment
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.viewPager.getCurrentItem());
            // isShown is true only when the fragment's view and all its ancestors are visible.
            assertTrue(main.tabAdapter.getItem(i).getView().isShown());
        }
    }

    private static Intent nextScreen(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array. The lambda cannot assign a local.
        assertTrue(LocalServer.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Prints the screen's name and the texts it shows. */
    private static void show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are not visible are skipped together with their children, so only text on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
