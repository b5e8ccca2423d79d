/*
 * Stores each new messaging token under "regId" in the private "ah_firebase" preferences and
 * announces it with a local "registrationComplete" broadcast. Each incoming message's text goes
 * out as a local "pushNotification" broadcast with a "message" extra, for whatever screen has
 * registered for it.
 */
package com.dravimex.alqasimtvusa;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands the messaging token and push messages on to MainActivity through local broadcasts.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // apply() updates the in-memory preferences at once, so a receiver of the broadcast below
        // already reads the new token.
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The body of a notification part wins. Without one, the "message" data field is used,
        // which is null when that key is absent.
        String message = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody()
                : remoteMessage.getData().get("message");
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
