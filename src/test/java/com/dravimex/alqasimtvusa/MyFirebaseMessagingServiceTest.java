/*
 * Checks that the messaging service's broadcasts reach a resumed MainActivity: a new token is
 * stored and logged under tag "msg", and each message becomes a "Push notification: " toast,
 * whether its text comes from the notification body or the data field. A paused screen must react
 * to neither. Before each test, start() gives a fresh LocalBroadcastManager, Firebase, a resumed
 * main screen with topic "news", and the service.
 */
package com.dravimex.alqasimtvusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private ActivityController<MainActivity> main;
    private MyFirebaseMessagingService service;

    @Before
    public void start() {
        // A new process: screens that earlier tests left resumed stay in the old LocalBroadcastManager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppTestSupport.startFirebase();
        // setup() leaves the screen resumed, the state in which it is expected to listen.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("topic", "news")).setup();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private static boolean logged() {
        // Only this exact text under tag "msg" counts as the screen having seen the stored id.
        return ShadowLog.getLogsForTag("msg").stream().anyMatch(log -> log.msg.equals("Firebase reg id present: true"));
    }

    @Test
    public void newTokenIsStoredAndMainSubscribes() {
        service.onNewToken("token-1");
        // Local broadcasts are delivered through the main looper, so it must idle before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Read back through the activity's context to show the service and the screen share one
        // preferences file.
        assertEquals("token-1", main.get().getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertTrue(logged());
    }

    @Test
    public void messagesShowAsToasts() {
        Bundle notification = new Bundle();
        // The "gcm.n.*" keys build the notification part that getNotification() reads, and
        // "gcm.n.body" is its body.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.body", "From the notification");
        service.onMessageReceived(new RemoteMessage(notification));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Push notification: From the notification", ShadowToast.getTextOfLatestToast());

        // Built with data only, so getNotification() is null and the "message" data field supplies
        // the text.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "From the data").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Push notification: From the data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pausedMainHearsNothing() {
        // Once paused, neither the token nor the message may produce a log line or a toast, even
        // after the looper runs.
        main.pause();
        service.onNewToken("token-1");
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "Late").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged());
        // Robolectric resets toasts between tests, so null here means no toast was shown in this
        // test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
