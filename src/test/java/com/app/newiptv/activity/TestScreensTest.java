/*
 * Opens the two test activities. TestActivity must show exactly its two extras as its texts, and
 * TestRecycleActivity, given no url, must leave its list without an adapter.
 */
package com.app.newiptv.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest extends SettledTestBase {

    @Test
    public void testScreensOpen() {
        Application app = RuntimeEnvironment.getApplication();
        TestActivity test = Host.launch(new Intent(app, TestActivity.class).putExtra("type", "live").putExtra("result", "ok"));
        // Texts are compared as an ordered list, so "live" must come before "ok" in the content
        // view.
        assertEquals(Arrays.asList("live", "ok"), Host.texts(test.findViewById(android.R.id.content)));

        // no url is handed to its loader, so the grid stays empty
        TestRecycleActivity grid = Host.launch(new Intent(app, TestRecycleActivity.class));
        // The short run gives posted work a chance to set an adapter before the check, so a null
        // adapter means none was set.
        Host.run(200);
        assertNull(((RecyclerView) grid.findViewById(R.id.test_recycle)).getAdapter());
    }
}
