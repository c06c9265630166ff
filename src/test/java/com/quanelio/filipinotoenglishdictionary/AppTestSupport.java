package com.quanelio.filipinotoenglishdictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/** Shared steps of the tests: the app's own start, and reading what an activity started. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the app as a user does: Splash, its timer, the get-started image, then Main. */
    public static ActivityController<MainActivity> launchMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        splash.findViewById(R.id.getStartedImageView).performClick();
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, started(splash, MainActivity.class)).setup();
        idle();
        return main;
    }

    /** The intent the activity started for the given class (other starts, such as ads, skipped). */
    public static Intent started(Activity activity, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + target.getSimpleName() + " started");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the stand-in backend (stubs/backend) on a loopback port (0: a free one) and points backend.url at it. */
    public static Process startBackend(int port) throws Exception {
        Process backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "backend.BackendServer", String.valueOf(port)).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
        if (line == null || !line.startsWith("Listening on ")) {
            throw new AssertionError("backend did not start: " + line);
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + line.substring("Listening on ".length()) + "/");
        return backend;
    }

    public static void stopBackend(Process backend) {
        System.clearProperty("backend.url");
        backend.destroy();
    }
}
