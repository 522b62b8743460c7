/*
 * The start command's host (see README): starts the backend stand-in, lets Robolectric create the
 * app from its manifest (MyApplication, then the launcher activity, or the exported activity that
 * -Dapp.activity names, as `am start -n` would) on a landscape TV-sized screen, signs in on the login
 * screen when the activity opens it and a user is given (-Dapp.user, -Dapp.password), runs the main
 * looper until the answers have arrived, then prints the texts the screen shows and writes a PNG of
 * it to target/start.png.
 */
package standin.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.app.newiptv.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Runs the app under Robolectric on a 1280x720 landscape TV screen: it launches the launcher or a
 * named exported activity, fills and submits the login screen when that activity asked for it with
 * a result and a user is given, then prints the visible texts and draws the screen twice to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.up();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String name = System.getProperty("app.activity", "");
        if (!name.isEmpty()) {
            // as `am start -n <package>/<name>`: an activity the manifest declares and exports
            ComponentName component = new ComponentName(context.getPackageName(),
                    name.startsWith(".") ? context.getPackageName() + name : name);
            if (!context.getPackageManager().getActivityInfo(component, 0).exported) {
                throw new SecurityException(component.flattenToShortString() + " is not exported");
            }
            launch = new Intent(Intent.ACTION_MAIN).setComponent(component);
        }
        Activity home = Host.launch(launch);
        Host.run(1500);

        ShadowActivity.IntentForResult asked = Shadows.shadowOf(home).getNextStartedActivityForResult();
        String user = System.getProperty("app.user", "");
        if (asked != null && asked.intent.getComponent().getClassName().endsWith("LoginActivity")
                && !user.isEmpty()) {
            final Activity login = Host.launch(asked.intent);
            ((EditText) login.findViewById(R.id.name_edit)).setText(user);
            ((EditText) login.findViewById(R.id.use_edit)).setText(System.getProperty("app.password", ""));
            login.findViewById(R.id.sure_button).performClick();
            Host.runUntil(login::isFinishing, 10000);
            System.out.println("== " + login.getClass().getSimpleName() + ": " + Host.texts(login.getWindow().getDecorView()));
            if (login.isFinishing()) {
                Host.deliverResult(home, asked.intent, login);
            }
        }
        Host.run(4000);
        System.out.println("== " + home.getClass().getSimpleName() + " shows:");
        for (String text : Host.texts(home.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        // the first drawing starts the pictures' fade-in, which ends as the device clock is advanced
        Host.png(home.getWindow().getDecorView(), png);
        Host.advance(1000);
        Host.png(home.getWindow().getDecorView(), png);
        System.out.println("== screen written to " + png.getAbsolutePath());
    }
}
