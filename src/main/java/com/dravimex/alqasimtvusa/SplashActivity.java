/*
 * Shows a full-screen splash while fetching app settings from a remote JSON API, then passes them
 * on to MainActivity. onCreate starts the Appdata task. Its background step downloads the APP_DATA
 * response and copies nine strings from the posts array into the activity's fields. Its UI-thread
 * step, on success, waits one second, then starts MainActivity with those values as extras and
 * finishes. Otherwise it shows a toast and stays on the splash.
 */
package com.dravimex.alqasimtvusa;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Written by ParseResponse on the worker thread and read in the delayed runnable only after
     * the result was "true".
     */
    String video_url, radio_url, fb_url, insta_url, twitter_url, youtube_url, website_url, about, topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The base address comes from the api.url system property when set, otherwise from the
        // built-in default, with the APP_DATA query appended.
        new Appdata().execute(System.getProperty("api.url", "https://apps.mediaserver.example/client/api.php") + "?action=APP_DATA&app_id=14");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause removes the splash from the back stack as soon as another
        // screen covers it.
        finish();
    }


    private class Appdata extends AsyncTask<String, Void, String> {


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
         * Every element writes the same fields, so with two posts the second one's values are the
         * ones forwarded. A missing key in any element throws and yields null, and an empty posts
         * array yields "false".
         */
        private String ParseResponse(String data) {
            Log.i("response", data);
            try {
                JSONObject parentObject = new JSONObject(data);
                JSONArray parentArray = parentObject.getJSONArray("posts");
                if (parentArray.length() > 0) {
                    for (int i = 0; i < parentArray.length(); i++) {
                        JSONObject object = parentArray.getJSONObject(i);


                        video_url = object.getString("video_url");
                        radio_url = object.getString("radio_url");
                        fb_url = object.getString("fb_url");
                        insta_url = object.getString("insta_url");
                        twitter_url = object.getString("twitter_url");
                        youtube_url = object.getString("youtube_url");
                        website_url = object.getString("website");
                        about = object.getString("about_app");
                        topic = object.getString("topic");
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
            // Both "false" and null fall through to the toast, after which the splash waits with
            // no retry.
            if ("true".equals(result)) {
                // onPostExecute runs on the main thread, so this Handler posts to the main looper,
                // and the runnable fires there after 1000 milliseconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra("video_url", video_url);
                        intent.putExtra("radio_url", radio_url);
                        intent.putExtra("fb_url", fb_url);
                        intent.putExtra("insta_url", insta_url);
                        intent.putExtra("twitter_url", twitter_url);
                        intent.putExtra("youtube_url", youtube_url);
                        // The keys "website" and "about_app" differ from the field names, so the
                        // receiving screen must read those exact keys.
                        intent.putExtra("website", website_url);
                        intent.putExtra("about_app", about);
                        intent.putExtra("topic", topic);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
            } else
                Toast.makeText(SplashActivity.this, "Something went wrong..please try again later", Toast.LENGTH_SHORT).show();
        }
    }

}
