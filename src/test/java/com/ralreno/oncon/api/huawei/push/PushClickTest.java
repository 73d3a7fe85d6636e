package com.ralreno.oncon.api.huawei.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clicked vendor push opens the chat with the message's sender. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Test
    public void aClickedHuaweiPushOpensTheChatWithItsSender() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putInt("pushNotifyId", 7);
        // The message list is JSON, and the sender in "from" becomes the chat's "data" extra.
        extras.putString("pushMsg", "[{\"id\":\"m1\",\"from\":\"13800000002\",\"body\":\"hello\"}]");
        // The opened-notification event is the click; the chat is started from the application
        // context, so it is read from the application's shadow.
        new HuaweiPushRevicer().onEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IMMessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("13800000002", opened.getStringExtra("data"));
    }
}
