/*
 * Signs in by driving LoginActivity itself: it fills the name and password fields, presses the
 * confirm button and waits for the screen to finish.
 */
package com.app.newiptv;

import android.content.Intent;
import android.widget.EditText;

import com.app.newiptv.activity.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import standin.host.Host;

import static org.junit.Assert.assertTrue;

/** Test support: signs in through the app's own login screen against the backend stand-in. */
public final class Screens {
    private Screens() {
    }

    public static LoginActivity login(String user, String password) {
        // Host.up is called before the launch, so the login request has somewhere to go.
        Host.up();
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.name_edit)).setText(user);
        ((EditText) login.findViewById(R.id.use_edit)).setText(password);
        login.findViewById(R.id.sure_button).performClick();
        // The screen finishing is taken as the sign that the login was answered; if the screen
        // stays open, this assertion fails once Host.runUntil gives up.
        assertTrue("login answered", Host.runUntil(login::isFinishing, 10000));
        return login;
    }
}
