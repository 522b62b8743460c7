/*
 * Host stand-in: the part of the Android system that the app's screens rely on, played under
 * Robolectric for the start command and the tests. It starts the backend stand-in, launches
 * activities and the services the app asks for as the system would, runs the main looper while the
 * app's network answers arrive, hands results back to the activity that asked for them, and reads
 * what a screen shows.
 */
package standin.host;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

/**
 * Plays the system's part for the app's screens: launch builds an activity through resume and then
 * starts every service queued so far, runUntil and run spin the main looper in real time in 20 ms
 * steps, advance moves the device clock instead, and the remaining methods hand back results and
 * read a screen.
 */
public final class Host {
    private Host() {
    }

    /** Starts the backend stand-in (once per JVM). */
    public static void up() {
        try {
            BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates, starts and resumes the activity the intent names, as the system would, then creates and
     * starts each service the app has asked for so far.
     */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            for (Intent asked = app.getNextStartedService(); asked != null; asked = app.getNextStartedService()) {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(asked.getComponent().getClassName());
                // Every queued service gets flags 0 and start id 1, and only when an activity is
                // launched here, whereas Android starts services on its own and gives each start
                // request a new id.
                Robolectric.buildService(service, asked).create().startCommand(0, 1);
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, in real time, until the condition holds or the time is up. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
        }
    }

    /** Runs the main looper for the given real time. */
    public static void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Advances the device clock, running what falls due. */
    public static void advance(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    public static void deliverResult(Activity caller, Intent request, Activity finished) {
        ShadowActivity shadow = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void png(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
