/*
 * Drives the launch path under Robolectric: serves stubs/data on port 8089, sets up Firebase as
 * process start would, builds the launcher activity, then runs the main looper until it starts its
 * next screen and builds that one as well. For each screen it prints the class name, the intent
 * extras sorted by key, and the view tree under the content frame with ids, texts and hidden
 * marks.
 */
package com.dravimex.alqasimtvusa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as Android would, under Robolectric, with the API stand-in serving stubs/data on
 * 127.0.0.1:8089, and prints each screen. Not a test: run it by name, `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.serve(new File("stubs/data"), 8089);
        AppTestSupport.startFirebase();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dravimex.alqasimtvusa");
        Activity splash = show(launch);
        // Each poll advances fake time by 10 ms between waitFor's real 10 ms sleeps, so delayed
        // posts such as a splash timer can fire while background work runs; waitFor stops after
        // 1000 polls.
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        show(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * The intent must name its component, because the class is loaded by that name and must be an
     * Activity; setup() takes the activity through create, start and resume.
     */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        Bundle extras = intent.getExtras();
        // The TreeSet sorts the keys so the output order is stable; null extras give an empty
        // loop.
        for (String key : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(extras.keySet())) {
            System.out.println("extra " + key + " = " + extras.get(key));
        }
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        return activity;
    }

    private static void print(View view, String indent) {
        // Ids print as their resource entry names, such as " #webView"; views without an id print
        // none.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            // Recurses into each child with two more spaces of indent per level.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
