/*
 * Robolectric tests for the About and AboutPro screens, each reached the way a user reaches it,
 * from Settings or from the browser's menu sheet. The intent each screen starts is checked, and
 * for About it is handed back to the running browser. The last test checks how the base screen
 * sets its window alpha from the "Dark Theme" and "dim" preferences across pause and resume.
 */
package com.renlario.web.browser.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renlario.web.browser.About;
import com.renlario.web.browser.AboutPro;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** About (from Settings), About Pro (from the menu sheet), and the base screen's return and dim rules. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    // J-SET-17, J-ABOUT-1, J-UIMZ-14
    @Test
    public void aboutLinksOpenInTheBrowser() {
        ActivityController<MainBrowser> c = SettingsTest.startApp();
        SettingsActivity settings = SettingsTest.openSettings(c.get());
        settings.findViewById(R.id.about_us).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        // The intent Settings started is reused to build each About instance, so each link is
        // checked on a fresh screen.
        About about = Robolectric.buildActivity(About.class, open).setup().get();
        about.findViewById(R.id.about_link).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        // A link goes out as a "hist" intent with the URL in EXTRA_TEXT, and About finishes itself
        // after sending it.
        assertEquals("hist", link.getAction());
        assertEquals("https://www.artist.example", link.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(about.isFinishing());
        // Delivering the intent to the running browser makes its current tab load the same URL.
        ThemeQrTest.deliver(c, link);
        assertEquals("https://www.artist.example", shadowOf(c.get().currentTab.webView).getLastLoadedUrl());

        About about2 = Robolectric.buildActivity(About.class, open).setup().get();
        about2.findViewById(R.id.privacy_link).performClick();
        assertEquals("https://browser-maker.example/privacy.html",
                shadowOf(about2).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(about2.isFinishing());
    }

    // J-PRO-1..3, J-AC-4
    @Test
    public void aboutProStoreLinkAndClose() {
        MainBrowser browser = SettingsTest.startApp().get();
        // The menu item with id find_nav opens AboutPro, as the class check below confirms.
        Intent open = SettingsTest.fromMenu(browser, R.id.find_nav);
        assertEquals(AboutPro.class.getName(), open.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();

        // The store link: a market intent; where no store app is there, the error toast.
        AboutPro pro = Robolectric.buildActivity(AboutPro.class, open).setup().get();
        pro.findViewById(R.id.getProButton).performClick();
        Intent market = shadowOf(pro).getNextStartedActivity();
        // The store button starts an ACTION_VIEW intent with a market URI and finishes the screen.
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        assertTrue(pro.isFinishing());
        // With activity checking on, Robolectric throws for an intent that no activity handles, so
        // the second click takes the error path and shows the toast.
        shadowOf(app).checkActivities(true);
        AboutPro pro2 = Robolectric.buildActivity(AboutPro.class, open).setup().get();
        pro2.findViewById(R.id.getProButton).performClick();
        assertEquals("Error launching Play Store or not installed!", ShadowToast.getTextOfLatestToast());
        // Checking is switched back off so that later starts in this test are not rejected.
        shadowOf(app).checkActivities(false);
        // No purchase is made or assumed.
        assertFalse(app.getSharedPreferences("fileSize", Context.MODE_PRIVATE).getBoolean("remove_ads_key", false));

        // Close before any pause: just closes. After a pause: brings the browser back ("Go").
        AboutPro pro3 = Robolectric.buildActivity(AboutPro.class, open).setup().get();
        pro3.findViewById(R.id.close).performClick();
        assertTrue(pro3.isFinishing());
        // Closed before any pause, the screen starts nothing.
        assertNull(shadowOf(pro3).getNextStartedActivity());
        ActivityController<AboutPro> pc = Robolectric.buildActivity(AboutPro.class, open).setup();
        // One pause and resume changes what closing does: back then starts MainBrowser with action
        // "Go" and FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing browser is brought forward
        // rather than created again.
        pc.pause().resume();
        pc.get().onBackPressed();
        Intent front = shadowOf(pc.get()).getNextStartedActivity();
        assertEquals(MainBrowser.class.getName(), front.getComponent().getClassName());
        assertEquals("Go", front.getAction());
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(pc.get().isFinishing());
    }

    // J-AC-1..3
    /** The base screen dims its window by pref "dim" only with "Dark Theme" on and the dark resources in use. */
    @Test
    @Config(qualifiers = "night")
    public void dimRuleOfEveryScreen() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        Intent open = new Intent(app, AboutPro.class);
        // The night qualifier selects the dark resources, but with "Dark Theme" unset the alpha
        // stays at 1.
        assertEquals(1f, Robolectric.buildActivity(AboutPro.class, open).setup().get().getWindow().getAttributes().alpha, 0);

        p.edit().putBoolean("Dark Theme", true).commit();
        // With "Dark Theme" on and no "dim" stored, the alpha falls to a default of 0.5.
        assertEquals(0.5f, Robolectric.buildActivity(AboutPro.class, open).setup().get().getWindow().getAttributes().alpha, 0);
        p.edit().putFloat("dim", 0.3f).commit();
        ActivityController<AboutPro> c = Robolectric.buildActivity(AboutPro.class, open).setup();
        // A stored "dim" of 0.3 replaces that default.
        assertEquals(0.3f, c.get().getWindow().getAttributes().alpha, 0);
        c.pause();
        // Pausing restores full alpha and resuming applies the stored value again, so the dimming
        // lasts only while the screen is in front.
        assertEquals(1f, c.get().getWindow().getAttributes().alpha, 0);
        c.resume();
        assertEquals(0.3f, c.get().getWindow().getAttributes().alpha, 0);
    }
}
