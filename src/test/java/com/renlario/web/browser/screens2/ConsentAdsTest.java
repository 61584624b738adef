package com.renlario.web.browser.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b.i.a.d;
import b.i.a.e;
import b.i.a.j_2;

/** The consent form on first start, where each answer leads, and the ad paths with the stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAdsTest {

    static DialogFragment form(MainBrowser browser) {
        return (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag(b.i.a.h.class.getName());
    }

    static MainBrowser startAndAnswer(int choice) {
        MainBrowser browser = SettingsTest.startApp().get();
        AlertDialog dialog = (AlertDialog) form(browser).getDialog();
        assertTrue(dialog.isShowing());
        assertNull(browser.interstitialAd);
        dialog.getListView().performItemClick(null, choice, 0);
        return browser;
    }

    // J-MB-4
    @Test
    public void firstStartAsksForConsentAndEachAnswerLeadsWhereTheCodeSends() {
        Context app = RuntimeEnvironment.getApplication();
        // "No": the browser closes, and asks again on the next start.
        assertTrue(startAndAnswer(0).isFinishing());
        // "Yes": ads are set up, the banner sits in the home screen's ad area.
        MainBrowser browser = startAndAnswer(2);
        assertFalse(browser.isFinishing());
        assertNotNull(browser.interstitialAd);
        assertSame(browser.adContainer, browser.bannerAd.getParent());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("users", false));
        // The answer is kept: the next start asks nothing and sets ads up at once.
        b.i.a.c.a().init(app);
        MainBrowser again = SettingsTest.startApp().get();
        assertNull(form(again));
        assertNotNull(again.interstitialAd);
    }

    // J-MB-4 rule
    /** d(...) by consent state: NO_CONSENT closes, UNKNOWN does nothing, the others set ads up. */
    @Test
    public void consentStateMapping() {
        MainBrowser browser = SettingsTest.startApp().get();
        browser.d(new e(d.UNKNOWN, j_2.UNDEFINED, 0, 0), false);
        assertNull(browser.interstitialAd);
        assertFalse(browser.isFinishing());
        for (d state : new d[]{d.NON_PERSONAL, d.PERSONAL, d.AUTOMATIC}) {
            browser.interstitialAd = null;
            browser.d(new e(state, j_2.UNDEFINED, 0, 0), true);
            assertNotNull(state.name(), browser.interstitialAd);
        }
        assertFalse(browser.isFinishing());
        browser.d(new e(d.NO_CONSENT, j_2.UNDEFINED, 0, 0), true);
        assertTrue(browser.isFinishing());
    }

    // J-MB-5, J-ADS-1, J-MB-6 pacing, J-MB-18 MREC
    @Test
    public void adPathsRunWithNoAdEverLoading() {
        MainBrowser browser = startAndAnswer(1);
        assertNotNull(browser.interstitialAd);
        assertEquals(View.GONE, browser.bannerAd.getVisibility());

        // Interstitial pacing on "+": never ready, so each tap opens a tab and the counter stops at 4.
        int tabs = MultiApplication.normalTabs.size();
        for (int i = 0; i < 5; i++) {
            browser.shareButton.performClick();
        }
        assertEquals(tabs + 5, MultiApplication.normalTabs.size());
        assertEquals(4, browser.adCounter);

        // A failed load retries once the network is there.
        browser.onAdLoadFailed("unit", null);
        assertTrue(browser.adFailed);
        SettingsTest.waitFor(() -> !browser.adFailed);

        // Back on the home screen: the rating dialog, with the MREC once it has loaded.
        browser.isMrecLoaded = true;
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.ratingDialog.isShowing());
        assertSame(browser.ratingDialog.findViewById(R.id.rect_content), browser.mrecAdView.getParent());
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(browser.ratingDialog.isShowing());
        assertFalse(browser.isFinishing());
        assertFalse(browser.getSharedPreferences("fileSize", Context.MODE_PRIVATE).getBoolean("remove_ads_key", false));
    }
}
