package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.testing.LocalServer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void waitFor(String toast) throws InterruptedException {
        for (int i = 0; i < 100 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aMissingNightSkinLeavesTheDefaultSkin() throws Exception {
        SettingSkinActivity screen = Robolectric.buildActivity(SettingSkinActivity.class).setup().get();
        Button night = screen.findViewById(R.id.set_night_skin);
        night.performClick();
        waitFor("切换失败");
        assertEquals("切换失败", ShadowToast.getTextOfLatestToast());
        assertEquals("黑色幻想", night.getText().toString());
    }

    /** Draws the cells (row * 3 + column) on the lock view with the finger. */
    private static void draw(View lock, int... cells) {
        float size = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    size * (cells[i] % 3) + size / 2, size * (cells[i] / 3) + size / 2, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aGestureLockIsSetTwiceAndThenOpensTheAppOnlyForTheSamePattern() {
        SetLockPatternActivity set = Robolectric.buildActivity(SetLockPatternActivity.class).setup().get();
        draw(set.findViewById(R.id.lpv_lock), 0, 1, 2, 5, 8);
        draw(set.findViewById(R.id.lpv_lock), 0, 1, 2, 5);
        assertEquals(set.getString(R.string.f_pwd_error), ((TextView) set.findViewById(R.id.memo)).getText().toString());
        draw(set.findViewById(R.id.lpv_lock), 0, 1, 2, 5, 8);
        assertTrue(set.isFinishing());

        Intent locked = new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class)
                .putExtra("target", RetainMsgActivity.class.getName());
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, locked).setup().get();
        draw(lock.findViewById(R.id.lpv_lock), 8, 5, 2, 1, 0);
        assertEquals(lock.getString(R.string.f_pwd_error), ((TextView) lock.findViewById(R.id.memo)).getText().toString());
        assertFalse(lock.isFinishing());
        draw(lock.findViewById(R.id.lpv_lock), 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());
        assertEquals(RetainMsgActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackAfterTheScreenWentOffAsksForThePatternOnlyInAutomaticMode() {
        SetLockPatternActivity set = Robolectric.buildActivity(SetLockPatternActivity.class).setup().get();
        draw(set.findViewById(R.id.lpv_lock), 0, 1, 2, 5, 8);
        draw(set.findViewById(R.id.lpv_lock), 0, 1, 2, 5, 8);
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.getInstance().settings.setGestureLockEnabled(true);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockPatternActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MyApplication.getInstance().settings.setLockMode(1);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theManualLockModeChosenBeforeTheLockWasTurnedOffIsKeptWhenItIsTurnedOnAgain() {
        MyApplication.getInstance().settings.setLockMode(1);
        MyApplication.getInstance().settings.setGestureLockEnabled(false);
        GestureLockSetActivity screen = Robolectric.buildActivity(GestureLockSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.gestruelock_openclose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GestureLockSetActivity.getLockMode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hand_lock_select_iv).getVisibility());
    }

    @Test
    public void aChosenLanguageIsKeptAppliedAndTheMainScreenOpensAgain() {
        LanguageChangeActivity screen = Robolectric.buildActivity(LanguageChangeActivity.class).setup().get();
        ListView languages = screen.findViewById(R.id.language_listview);
        languages.performItemClick(null, 2, 2);
        screen.findViewById(R.id.common_title_TV_right).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(MyApplication.mainActivityClass, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Locale.US, RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
        LanguageChangeActivity again = Robolectric.buildActivity(LanguageChangeActivity.class).setup().get();
        ListView shown = again.findViewById(R.id.language_listview);
        assertEquals(View.VISIBLE, shown.getAdapter().getView(2, null, shown).findViewById(R.id.choose_img).getVisibility());
        assertEquals(View.GONE, shown.getAdapter().getView(0, null, shown).findViewById(R.id.choose_img).getVisibility());
    }

    @Test
    public void aboutOpensTheGuide() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.intro).performClick();
        assertEquals(UserGuideActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aManualUpdateCheckTheServerDoesNotAnswerSaysTheNetworkTimedOut() throws Exception {
        AppConstants.serverUrl = "http://127.0.0.1:1/update"; // nothing listens there
        Robolectric.buildActivity(FragmentMainActivity.class).setup(); // the main screen behind shows the update notices
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.checkVersion).performClick();
        waitFor(about.getString(R.string.update_networktimeout));
        assertEquals(about.getString(R.string.update_networktimeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyRowShowsThePolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_privacy).performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) privacy.findViewById(R.id.help_TV_1)).getText().toString().startsWith("Privacy policy"));
    }

    @Test
    public void exitThenChangeAccountLogsOutToTheLoginScreen() throws Exception {
        AccountManager.getInstance().setUsername("13800138000");
        MyApplication.getInstance().settings.setLoginStatus("1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_exit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(LocalServer.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.getInstance().settings.isLoggedIn());
    }
}
