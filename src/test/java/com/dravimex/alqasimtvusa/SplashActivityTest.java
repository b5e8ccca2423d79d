/*
 * Tests the splash screen's fetch of APP_DATA from a local server. On success it waits one second
 * and starts MainActivity with the nine extras of the last returned row. A 404, an empty result or
 * a row missing "topic" must each show the error toast and start nothing.
 */
package com.dravimex.alqasimtvusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The extras MainActivity is expected to receive, also used as the row's JSON keys.
     */
    private static final String[] KEYS = {"video_url", "radio_url", "fb_url", "insta_url", "twitter_url",
            "youtube_url", "website", "about_app", "topic"};
    private HttpServer server;

    /**
     * row("a-") gives {"video_url":"a-video_url",...} for all keys; keys named in skip are left
     * out, so row("a-", "topic") has no topic.
     */
    private static String row(String prefix, String... skip) {
        StringBuilder row = new StringBuilder("{");
        for (String key : KEYS) {
            if (!java.util.Arrays.asList(skip).contains(key)) {
                // A length of 1 means only "{" has been written, so the comma goes before every
                // pair but the first.
                row.append(row.length() > 1 ? "," : "").append('"').append(key).append("\":\"").append(prefix).append(key).append('"');
            }
        }
        return row.append('}').toString();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void startsMainWithTheLastRowAfterOneSecond() throws Exception {
        // Two rows with different prefixes let the test prove that the last row, "b-", is the one
        // passed on.
        server = AppTestSupport.serve(AppTestSupport.data("APP_DATA", row("a-") + "," + row("b-")), 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A pending delayed task shows the fetch has finished and scheduled the start; 999 ms then
        // falls short, and 1 ms more reaches exactly 1000.
        AppTestSupport.waitFor(() -> looper.getNextScheduledTaskTime().toMillis() > 0);

        looper.idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        for (String key : KEYS) {
            assertEquals("b-" + key, next.getStringExtra(key));
        }
    }

    @Test
    public void failedFetchShowsToastAndStartsNothing() throws Exception {
        File empty = AppTestSupport.data("APP_DATA", "");
        // Each case gives a replacement for "api.php" in the URL and the rows to serve. With
        // "notfound" the path no longer ends in "api.php", so the server answers 404; the other
        // two give no rows, or one row without topic.
        String[][] cases = {{"notfound", ""}, {"api.php", ""}, {"api.php", row("a-", "topic")}};
        for (String[] c : cases) {
            server = AppTestSupport.serve(c[1].isEmpty() ? empty : AppTestSupport.data("APP_DATA", c[1]), 0);
            // serve sets the property afresh each round, so the replacement always starts from
            // "api.php".
            System.setProperty("api.url", System.getProperty("api.url").replace("api.php", c[0]));
            ShadowToast.reset();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // Two seconds is past the one-second delay, so any start the splash screen scheduled
            // would already have happened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // The case's path is the assertion message, naming the case that failed.
            assertEquals(c[0], "Something went wrong..please try again later", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(splash).getNextStartedActivity());
            server.stop(0);
        }
    }
}
