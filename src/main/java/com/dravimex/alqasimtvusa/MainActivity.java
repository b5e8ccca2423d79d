/*
 * Builds the home screen. onCreate copies link URLs and a messaging topic from the launching
 * Intent into fields, sizes the views, and wires image taps to start NewPlayerActivity or
 * WebActivity with the chosen URL as an extra. A local broadcast receiver created in onCreate is
 * registered in onResume and unregistered in onPause, so it reacts only while the screen is in the
 * foreground. Leaving with Back takes two presses.
 */
package com.dravimex.alqasimtvusa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity {
    ImageView LivetvImage;
    /**
     * This String field and the other String fields are filled only from Intent extras. An absent
     * extra leaves null, which is passed on unchanged to the started activity.
     */
    String about;
    ImageView address;
    ImageView bottomImage;
    String fb_url;
    Intent launchIntent;
    ImageView info_image;
    String insta_url;
    ImageView iv_facebook;
    ImageView iv_instagram;
    ImageView iv_youtube;
    LinearLayout linearHeader;
    LinearLayout linear_social;
    private Context mContext;
    /**
     * This receiver is created in onCreate, which the lifecycle runs before onResume and onPause
     * use it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView madinah_sharif;
    ImageView main_logo;
    ImageView makkah_sharif;
    ImageView numberImage;
    String radio_url;
    ImageView tag_line;
    String topic;
    String twitter_url;
    String video_url;
    ImageView websiteImage;
    String website_url;
    String youtube_url;
    /**
     * Set by the first Back press; it is cleared only here and in onResume.
     */
    private boolean doubleBackToExitPressedOnce;

    public MainActivity() {
        this.doubleBackToExitPressedOnce = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView, because the
        // framework rejects a window feature request once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        this.mContext = this;
        this.launchIntent = getIntent();
        this.video_url = this.launchIntent.getStringExtra("video_url");
        this.radio_url = this.launchIntent.getStringExtra("radio_url");
        this.fb_url = this.launchIntent.getStringExtra("fb_url");
        this.insta_url = this.launchIntent.getStringExtra("insta_url");
        this.twitter_url = this.launchIntent.getStringExtra("twitter_url");
        this.youtube_url = this.launchIntent.getStringExtra("youtube_url");
        // The extra keys here, "website" and "about_app", differ from the field names.
        this.website_url = this.launchIntent.getStringExtra("website");
        this.about = this.launchIntent.getStringExtra("about_app");
        this.topic = this.launchIntent.getStringExtra("topic");
        this.linear_social = findViewById(R.id.linear_social);
        this.iv_facebook = findViewById(R.id.iv_facebook);
        this.iv_youtube = findViewById(R.id.iv_youtube);
        this.iv_instagram = findViewById(R.id.iv_instagram);
        this.bottomImage = findViewById(R.id.bottomImage);
        this.main_logo = findViewById(R.id.main_logo);
        this.makkah_sharif = findViewById(R.id.makkah_sharif);
        this.madinah_sharif = findViewById(R.id.madina_sharif);
        this.tag_line = findViewById(R.id.tag_line);
        this.numberImage = findViewById(R.id.number);
        this.address = findViewById(R.id.address);
        this.websiteImage = findViewById(R.id.website);
        this.LivetvImage = findViewById(R.id.LivetvImage);
        this.info_image = findViewById(R.id.info_image);
        // initUI runs after every findViewById above. Each of its calls passes this context, one
        // of those views and fixed numbers to a Ui method.
        initUI();
        this.LivetvImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The stream URL goes to the player under the same "video_url" key it arrived
                // with.
                Intent i = new Intent(MainActivity.this, NewPlayerActivity.class);
                i.putExtra("video_url", MainActivity.this.video_url);
                MainActivity.this.startActivity(i);
            }
        });
        this.iv_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, WebActivity.class);
                i.putExtra("url", MainActivity.this.fb_url);
                MainActivity.this.startActivity(i);
            }
        });
        this.iv_youtube.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, WebActivity.class);
                i.putExtra("url", MainActivity.this.youtube_url);
                MainActivity.this.startActivity(i);
            }
        });
        this.iv_instagram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, WebActivity.class);
                i.putExtra("url", MainActivity.this.insta_url);
                MainActivity.this.startActivity(i);
            }
        });
        // This tap opens a fixed address rather than a URL taken from the Intent.
        this.websiteImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, WebActivity.class);
                i.putExtra("url", "https://channel-site.example/");
                MainActivity.this.startActivity(i);
            }
        });
        this.bottomImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, WebActivity.class);
                i.putExtra("url", "http://www.provider-site.example/");
                MainActivity.this.startActivity(i);
            }
        });
        // Both actions arrive through LocalBroadcastManager, so only broadcasts sent inside this
        // app reach this receiver.
        this.mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // On "registrationComplete" the receiver subscribes to the topic taken from the
                // launching Intent.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic(MainActivity.this.topic);
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // A missing "message" extra is concatenated as the text "null".
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Push notification: " + intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
                }
            }

            private void displayFirebaseRegId() {
                // The id is read from the private "ah_firebase" preferences. Only whether it
                // exists is logged, never its value.
                String regId = MainActivity.this.getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
                Log.e("msg", "Firebase reg id present: " + (regId != null));
            }
        };
    }

    private void initUI() {
        Ui.setMarginTop(this.mContext, this.main_logo, 180);
        Ui.setWidth(this.mContext, this.madinah_sharif, 350);
        Ui.setMarginLeft(this.mContext, this.madinah_sharif, 10);
        Ui.setWidth(this.mContext, this.makkah_sharif, 255);
        Ui.setMarginRight(this.mContext, this.makkah_sharif, 80);
        Ui.setMarginTop(this.mContext, this.tag_line, -12);
        Ui.setHeight(this.mContext, this.tag_line, 80);
        Ui.setHeight(this.mContext, this.address, 150);
        Ui.setMargins(this.mContext, this.address, 50, 0, 50, 0);
        Ui.setMarginTop(this.mContext, this.LivetvImage, 80);
        Ui.setMarginBottom(this.mContext, this.websiteImage, 50);
        Ui.setMarginBottom(this.mContext, this.numberImage, 30);
        Ui.setMarginBottom(this.mContext, this.info_image, 100);
        Ui.setMargins(this.mContext, this.linear_social, 0, 0, 0, 50);
        Ui.setHeightWidth(this.mContext, this.iv_facebook, 130, 130);
        Ui.setHeightWidth(this.mContext, this.iv_instagram, 130, 130);
        Ui.setHeightWidth(this.mContext, this.iv_youtube, 130, 130);
        Ui.setMarginLeft(this.mContext, this.iv_facebook, 50);
        Ui.setMarginLeft(this.mContext, this.iv_youtube, 50);
        Ui.setMarginLeft(this.mContext, this.iv_instagram, 50);
        Ui.setHeightWidth(this.mContext, this.bottomImage, 1080, 120);
    }

    /**
     * Resetting the flag here means a Back press made before leaving the screen does not count
     * once the user returns.
     */
    protected void onResume() {
        super.onResume();
        this.doubleBackToExitPressedOnce = false;
        // The same receiver is registered under two separate filters. The single
        // unregisterReceiver call in onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // Called on every resume with the application context, after the receiver is registered.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    public void onBackPressed() {
        // The first press only sets the flag and shows a hint. A later press calls super, which
        // finishes the activity. No timer clears the flag between the two presses.
        if (this.doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press twice to exit", Toast.LENGTH_LONG).show();
    }

    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so broadcasts sent while the
        // screen is paused are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mRegistrationBroadcastReceiver);
    }
}
