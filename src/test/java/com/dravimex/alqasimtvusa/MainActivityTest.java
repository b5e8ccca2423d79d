/*
 * Robolectric tests of the main screen: which screen each link starts and with what address,
 * WebActivity's load, the two-press back exit, clearing notifications on resume, and the
 * display-scaled layout. Each test builds MainActivity from the same intent, carrying every key
 * the splash screen passes, so that an assertion can tell which extra reached which link.
 */
package com.dravimex.alqasimtvusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> main() {
        Intent intent = new Intent();
        for (String key : new String[]{"video_url", "radio_url", "fb_url", "insta_url", "twitter_url",
                "youtube_url", "website", "about_app", "topic"}) {
            // Each value names its key, such as "value of fb_url", so a link that passes the wrong
            // extra fails visibly.
            intent.putExtra(key, "value of " + key);
        }
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    @Test
    public void eachLinkStartsItsScreen() {
        MainActivity activity = main().setup().get();
        // Each row holds the view id, the expected activity class, the extra name and the expected
        // value; the last two links expect fixed addresses rather than any passed extra.
        Object[][] links = {
                {R.id.LivetvImage, NewPlayerActivity.class, "video_url", "value of video_url"},
                {R.id.iv_facebook, WebActivity.class, "url", "value of fb_url"},
                {R.id.iv_youtube, WebActivity.class, "url", "value of youtube_url"},
                {R.id.iv_instagram, WebActivity.class, "url", "value of insta_url"},
                {R.id.website, WebActivity.class, "url", "https://channel-site.example/"},
                {R.id.bottomImage, WebActivity.class, "url", "http://www.provider-site.example/"}};
        for (Object[] link : links) {
            activity.findViewById((Integer) link[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against its own start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
            assertEquals(link[3], started.getStringExtra((String) link[2]));
        }
    }

    @Test
    public void webActivityLoadsItsUrl() {
        Intent intent = new Intent().putExtra("url", "https://channel-site.example/");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://channel-site.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = main().setup().get();
        // With no time passing between the presses, the first only shows the toast and the second
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("Press twice to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeClearsNotifications() {
        // Stopping short of resume lets a notification be posted first, so the resume step alone
        // must empty the manager.
        ActivityController<MainActivity> controller = main().create().start();
        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, new Notification());
        controller.resume();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void uiScalesToTheDisplay() {
        MainActivity activity = main().setup().get();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // The expected width is what Ui.setWidth gives for 1080 design px, the full display width.
        // The logo's top margin is 180 design px scaled, for example 180*800/1920 = 75 on a
        // display 800 pixels high.
        assertEquals(display.widthPixels, activity.findViewById(R.id.bottomImage).getLayoutParams().width);
        ViewGroup.MarginLayoutParams logo = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.main_logo).getLayoutParams();
        assertEquals(180 * display.heightPixels / 1920, logo.topMargin);
    }
}
