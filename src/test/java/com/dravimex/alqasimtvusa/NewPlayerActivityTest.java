/*
 * Robolectric tests of the player screen against a local HTTP server on a free port. The
 * "video_url" extra must reach the player, schedule rows from SCHEDULE_DATA must fill the list, an
 * empty or unreachable schedule must show the message instead, the list's divider must sit inside
 * the padding, and pausing must release the player while the toolbar's up button finishes. Each
 * test stores its server in the field so that stop() can shut it.
 */
package com.dravimex.alqasimtvusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NewPlayerActivityTest {
    /**
     * Every test must assign this before it ends, because stop() uses it unconditionally.
     */
    private HttpServer server;

    /**
     * Returns once the schedule fetch has settled one way or the other, with either the list or
     * the message visible, or after about 10 s.
     */
    private static ActivityController<NewPlayerActivity> player() throws InterruptedException {
        Intent intent = new Intent().putExtra("video_url", "http://127.0.0.1/live.m3u8");
        ActivityController<NewPlayerActivity> controller = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup();
        NewPlayerActivity activity = controller.get();
        AppTestSupport.waitFor(() -> activity.scheduleRview.getVisibility() == View.VISIBLE
                || activity.msg.getVisibility() == View.VISIBLE);
        return controller;
    }

    /** The player with three schedule rows served, the list laid out. */
    private NewPlayerActivity listed() throws Exception {
        String rows = "";
        for (int i = 1; i <= 3; i++) {
            rows += (i > 1 ? "," : "") + "{\"schedule_id\":\"" + i + "\",\"title\":\"Show " + i + "\",\"time\":\"0" + i
                    + ":00\",\"day\":\"Day " + i + "\",\"schedule_img\":\"http://127.0.0.1/" + i + ".png\"}";
        }
        // Port 0 takes any free port, and serve points the "api.url" property at whichever port
        // was bound.
        server = AppTestSupport.serve(AppTestSupport.data("SCHEDULE_DATA", rows), 0);
        NewPlayerActivity activity = player().get();
        RecyclerView list = activity.scheduleRview;
        // Padding 10 on the left and 20 on the right of a 480-wide list puts the expected divider
        // between x = 10 and x = 460.
        list.setPadding(10, 0, 20, 0);
        // Explicit measure and layout give the list a real size, so its three rows are bound and
        // can be inspected.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void playsTheStreamAndListsTheSchedule() throws Exception {
        NewPlayerActivity activity = listed();
        assertEquals("http://127.0.0.1/live.m3u8", activity.myJzvdStd.jzDataSource.getCurrentUrl());
        // Preparing shows that the URL was handed to the player and playback was started, with no
        // playing expected here.
        assertEquals(Jzvd.STATE_PREPARING, activity.myJzvdStd.state);

        assertEquals(View.GONE, activity.msg.getVisibility());
        assertEquals(3, activity.scheduleRview.getChildCount());
        for (int i = 1; i <= 3; i++) {
            View row = activity.scheduleRview.getChildAt(i - 1);
            assertEquals("Show " + i, ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals("Day " + i, ((TextView) row.findViewById(R.id.days)).getText().toString());
            assertEquals("0" + i + ":00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        }
    }

    @Test
    public void dividerSitsUnderEachRowInsideThePadding() throws Exception {
        RecyclerView list = listed().scheduleRview;
        View row = list.getChildAt(2);
        ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).bottomMargin = 8;
        DividerItemDecoration decoration = (DividerItemDecoration) list.getItemDecorationAt(0);
        // onDraw is called directly, with a null state, to make the decoration set its drawable's
        // bounds.
        decoration.onDraw(new Canvas(), list, null);

        // The decoration keeps its drawable in a private field named "divider", read here through
        // reflection.
        Field field = DividerItemDecoration.class.getDeclaredField("divider");
        field.setAccessible(true);
        Drawable divider = (Drawable) field.get(decoration);
        int top = row.getBottom() + 8;
        assertTrue(divider.getIntrinsicHeight() > 0);
        // Expected bounds are left 10 (left padding), right 480 - 20 = 460, top at the row bottom
        // plus margin, and height equal to the drawable's own height.
        assertEquals(new Rect(10, top, 460, top + divider.getIntrinsicHeight()), divider.getBounds());
    }

    @Test
    public void noScheduleShowsTheMessage() throws Exception {
        // The first screen gets an empty posts array; stopping the server before the second screen
        // makes its fetch fail. Both must end with the message shown and the list gone.
        server = AppTestSupport.serve(AppTestSupport.data("SCHEDULE_DATA", ""), 0);
        NewPlayerActivity empty = player().get();
        server.stop(0);
        NewPlayerActivity unreachable = player().get();
        for (NewPlayerActivity activity : new NewPlayerActivity[]{empty, unreachable}) {
            assertEquals(View.VISIBLE, activity.msg.getVisibility());
            assertEquals(View.GONE, activity.scheduleRview.getVisibility());
        }
    }

    @Test
    public void pauseReleasesThePlayerAndUpFinishes() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.data("SCHEDULE_DATA", ""), 0);
        ActivityController<NewPlayerActivity> controller = player();
        NewPlayerActivity activity = controller.get();
        // Clicks every ImageButton in the toolbar, the up button among them, since it has no id to
        // find it by.
        for (int i = 0; i < activity.mToolbar.getChildCount(); i++) {
            if (activity.mToolbar.getChildAt(i) instanceof ImageButton) {
                activity.mToolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        // After pause, no player may remain current, and this one must be back in its normal
        // state.
        controller.pause();
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, activity.myJzvdStd.state);
    }
}
