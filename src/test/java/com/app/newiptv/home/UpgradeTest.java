/*
 * Tests the upgrade check that runs from the home screen. BackendServer.setNextRelease sets the
 * release in the data that is served. Release "1" downloads without asking, while "0" first shows
 * the upgrade dialog and downloads only after it is confirmed. In both cases iptv_new.apk must
 * match the served file byte for byte, and no install screen may start.
 */
package com.app.newiptv.home;

import com.app.newiptv.SettledTestBase;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.backend.BackendServer;
import standin.host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends SettledTestBase {

    @After
    public void tearDown() {
        // Clears the release after each test so that other tests get the default data.
        BackendServer.setNextRelease(null);
    }

    /** Waits for the download and the install step two seconds later; the served APK is not signed by the app's key. */
    private static void downloadedNotInstalled(Activity home) throws Exception {
        File apk = new File(home.getFilesDir(), "iptv_new.apk");
        // Polls up to 10 s for the file, then waits 300 ms for the background-download toast. The
        // file is compared with iptv.apk from the directory named by the stub.files property.
        assertTrue(Host.runUntil(apk::exists, 10000));
        Host.run(300);
        assertEquals("正在后台下载", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("stub.files", "stubs/server/files"), "iptv.apk")),
                Files.readAllBytes(apk.toPath()));
        // Advancing 2000 ms passes the point where the install step would run. It must start no
        // activity.
        Host.advance(2000);
        assertNull("not installed", Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void onlineReleaseDownloadsUnasked() throws Exception {
        BackendServer.setNextRelease("1");
        downloadedNotInstalled(SplashHomeActivityTest.home("alice", "alice123"));
        assertFalse(SplashHomeActivityTest.dialogShows("升级提醒"));
    }

    @Test
    public void otherReleaseAsksAndDownloadsOnConfirm() throws Exception {
        BackendServer.setNextRelease("0");
        Activity home = SplashHomeActivityTest.home("alice", "alice123");
        assertTrue(Host.runUntil(() -> SplashHomeActivityTest.dialogShows("升级提醒"), 5000));
        // Nothing has been downloaded before the dialog's positive button is pressed.
        assertFalse(new File(home.getFilesDir(), "iptv_new.apk").exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        downloadedNotInstalled(home);
    }
}
