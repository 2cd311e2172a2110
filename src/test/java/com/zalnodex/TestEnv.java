/*
 * Gives every test the same setup and teardown. start() keeps one BackendServer in a static field
 * that stop() later shuts down, so start must come before stop and each test gets a fresh server.
 * waitFor polls the main looper until a condition holds. signIn copies the seed's first user into
 * Application's static state and preferences, and openDoctor launches the consultation activity
 * with the doctor extras.
 */
package com.zalnodex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.zalnodex.main.Application;
import com.zalnodex.main.reservation.online_consultation.MainActivity;
import com.zalnodex.main.support.webservice.service.models.userModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Shared test support: the backend stand-in, waiting on the main looper, the signed-in user. */
public final class TestEnv {
    /**
     * Set by start() and cleared by stop(). A second stop() therefore only idles the looper.
     */
    private static BackendServer server;

    private TestEnv() {
    }

    /** Starts the stand-in on a free port and points the app and the plug-in at it. */
    public static BackendServer start() {
        try {
            // Port 0 lets the server pick a free port, which port() reads back for the URLs below.
            server = BackendServer.start(0);
        } catch (Exception e) {
            // Wrapped unchecked so that @Before methods need no throws clause.
            throw new IllegalStateException(e);
        }
        String base = "http://127.0.0.1:" + server.port();
        // Both URLs use the same base with different paths, so the one server answers both the
        // app's API calls and the gateway calls.
        System.setProperty("zalnodex.api.url", base + "/api/");
        System.setProperty("fawry.gateway.url", base + "/gateway/");
        // Registers Picasso's content provider under this authority, since Picasso takes its
        // context from that provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zalnodex.com.squareup.picasso");
        return server;
    }

    public static void stop() {
        // Runs what the last click posted (ButterKnife re-enables clicks this way) before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The order inside the loop matters. Idling comes first, so a condition that is met after
        // one pass returns without sleeping. The deadline is checked only after the condition, so
        // the last idle still counts. The 20 ms sleep gives the server and network threads time to
        // post their replies.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Makes the seed's first user (token "seed-token") the signed-in user. */
    public static void signIn() {
        // try-with-resources closes the reader. A missing resource or a seed without users
        // surfaces as the IllegalStateException below.
        try (Reader reader = new InputStreamReader(
                TestEnv.class.getResourceAsStream("/stub/backend/seed.json"), StandardCharsets.UTF_8)) {
            Gson gson = new Gson();
            JsonObject seed = gson.fromJson(reader, JsonObject.class);
            Application.userModel = gson.fromJson(seed.getAsJsonArray("users").get(0), userModel.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // commit() writes synchronously, so the token is stored before the method returns and
        // before any activity reads it.
        Application.sharedPreferences.edit().putString("token", Application.userModel.token).commit();
    }

    /** Opens the consultation activity on a doctor's profile, with intent "Data" = "video" or "chat". */
    public static MainActivity openDoctor(String data, int doctor) {
        // "Data" picks the consultation kind and "id_doctor" the doctor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Data", data).putExtra("id_doctor", doctor);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
