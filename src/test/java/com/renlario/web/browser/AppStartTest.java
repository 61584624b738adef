/*
 * Launches the app's launcher intent under Robolectric and waits for the home screen to appear. It
 * then checks the shortcut grid, the search hint and the five toolbar buttons, and that exactly
 * one tab exists.
 */
package com.renlario.web.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app opened from its launcher activity shows the browser's home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeScreen() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is anything other than MainBrowser.
        assertEquals(MainBrowser.class.getName(), launch.getComponent().getClassName());
        MainBrowser browser = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible().get();
        // the main layout is inflated on a background thread
        for (int i = 0; i < 100 && (browser.findViewById(R.id.bookRecycle) == null || MultiApplication.normalTabs.isEmpty()); i++) {
            // Sleeping lets the inflating thread make progress, and idling runs what it posted to
            // the main looper; there are at most 100 rounds, about five seconds of real sleep.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        RecyclerView grid = browser.findViewById(R.id.bookRecycle);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertNotNull(grid.getAdapter());
        assertEquals(app.getString(R.string.search_or_type_url), ((TextView) browser.findViewById(R.id.textSearch)).getHint().toString());
        for (int id : new int[]{R.id.arrow_back, R.id.arrow_forward, R.id.ic_home_white, R.id.tab_button, R.id.ic_more_vert_white}) {
            assertTrue(browser.findViewById(id).isShown());
        }
        // The wait loop only needs some tab to exist; this pins the count at exactly one.
        assertEquals(1, MultiApplication.normalTabs.size());
    }
}
