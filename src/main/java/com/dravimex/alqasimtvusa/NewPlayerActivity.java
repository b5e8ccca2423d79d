/*
 * Plays the video whose address arrives in the launching intent's video_url extra and lists a
 * program schedule, fetched from a remote JSON API, below the player. onCreate configures the
 * player, toolbar and RecyclerView, then starts the Scheduledata task. Its background step
 * downloads and parses the response into scheduleList, and its UI-thread step either attaches a
 * SheduleAdapter over that list or reveals the textView2 message. Pausing releases every player,
 * and the back key goes to the player library before it can close the activity.
 */
package com.dravimex.alqasimtvusa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.dravimex.alqasimtvusa.model.scheduleItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPlayerActivity extends AppCompatActivity {

    String video_url;
    MyJzvdStd myJzvdStd;
    Intent intent;
    TextView msg;
    Toolbar mToolbar;
    RecyclerView scheduleRview;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Built by ParseResponse on the worker thread and handed to the adapter only after the task
     * has reported "true".
     */
    ArrayList<scheduleItem> scheduleList;

    /**
     * Scratch values rewritten for each parsed post; only the copies placed into each scheduleItem
     * are used afterwards.
     */
    String schedule_id, title, date_time, day, schedule_img;
    ArrayList<String> category = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The status bar is made translucent so the layout can draw beneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_new_player);

        intent = getIntent();
        video_url = intent.getStringExtra("video_url");
        msg = findViewById(R.id.textView2);
        myJzvdStd = findViewById(R.id.jz_video);
        // Nothing here checks the extra, so the player is configured with whatever the intent
        // held, titled with the app name, and playback starts at once.
        myJzvdStd.setUp(video_url
                , getString(R.string.app_name));
        myJzvdStd.startVideo();
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        scheduleRview = findViewById(R.id.scheduleRecycler);
        layoutManager = new LinearLayoutManager(this);
        scheduleRview.setLayoutManager(layoutManager);
        scheduleRview.setNestedScrollingEnabled(false);
        // The size is fixed because swapping in the adapter later does not change the
        // RecyclerView's own dimensions.
        scheduleRview.setHasFixedSize(true);
        scheduleRview.addItemDecoration(new DividerItemDecoration(this));


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The base address comes from the api.url system property when it is set, otherwise from
        // the built-in default, with the SCHEDULE_DATA query appended.
        new Scheduledata().execute(System.getProperty("api.url", "https://apps.mediaserver.example/client/api.php") + "?action=SCHEDULE_DATA&app_id=14");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every player instance, so audio does not keep playing once the screen is
        // left.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player library reports that it handled the press, the activity stays open; only
        // an unhandled press closes it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private class Scheduledata extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();

                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));


                    StringBuilder response = new StringBuilder();

                    String line;
                    // Lines are joined without separators, which leaves the JSON text intact.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();


                    return ParseResponse(String.valueOf(response));
                }
                return "false";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }


        /**
         * A response without a posts array, or a post lacking any of the five keys, throws
         * JSONException and yields null, while an empty array yields "false". scheduleList is
         * replaced before the loop, so each run starts from a new list.
         */
        private String ParseResponse(String data) {
            Log.i("response", data);
            try {
                JSONObject parentObject = new JSONObject(data);
                JSONArray parentArray = parentObject.getJSONArray("posts");
                scheduleList = new ArrayList<>();
                if (parentArray.length() > 0) {
                    for (int i = 0; i < parentArray.length(); i++) {
                        JSONObject object = parentArray.getJSONObject(i);
                        scheduleItem item = new scheduleItem();

                        schedule_id = object.getString("schedule_id");
                        title = object.getString("title");
                        date_time = object.getString("time");
                        day = object.getString("day");
                        schedule_img = object.getString("schedule_img");

                        item.setSchedule_id(schedule_id);
                        item.setTitle(title);
                        item.setDate_time(date_time);
                        item.setDay(day);
                        item.setSchedule_img(schedule_img);
                        scheduleList.add(item);
                    }

                    return "true";
                } else return "false";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A comparison in this order also handles null. For example, an HTTP 404 gives "false"
            // and a network error gives null, and in both cases the message view appears and the
            // list stays hidden.
            if ("true".equals(result)) {
                scheduleRview.setVisibility(View.VISIBLE);
                mAdapter = new SheduleAdapter(NewPlayerActivity.this, scheduleList);
                scheduleRview.setAdapter(mAdapter);
            } else
                msg.setVisibility(View.VISIBLE);
        }
    }

}
