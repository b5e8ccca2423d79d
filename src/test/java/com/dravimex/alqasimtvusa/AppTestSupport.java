package com.dravimex.alqasimtvusa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** What the start and the tests share: the API stand-in, the host's start of Firebase, waiting. */
class AppTestSupport {

    /** Serves data on 127.0.0.1 and points the app's server setting at it. */
    static HttpServer serve(File data, int port) throws IOException {
        HttpServer server = ApiServer.start(port, data);
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/client/api.php");
        return server;
    }

    /** A data folder for app 14 whose action answers {"posts":[rows]}. */
    static File data(String action, String rows) throws IOException {
        File dir = Files.createTempDirectory("api").toFile();
        new File(dir, "14").mkdir();
        Files.writeString(new File(dir, "14/" + action + ".json").toPath(), "{\"posts\":[" + rows + "]}");
        return dir;
    }

    /** Creates the manifest's content provider, as Android does when the app's process starts. */
    static void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dravimex.alqasimtvusa.firebaseinitprovider");
    }

    /** Runs the main looper's due tasks while background work goes on, until done holds or 10 s pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
