package com.renlario.web.browser;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import com.applovin.sdk.AppLovinSdk;

import app.browser.tab.TabFragment;
import app.browser.ui.AdConsentListener;

/**
 * The application: holds the open tabs of both modes, which outlive a single MainBrowser, and
 * starts the consent and ad SDKs and the saved theme.
 */
public class MultiApplication extends Application {
    public static List<TabFragment> normalTabs = new ArrayList<>();
    public static List<TabFragment> privateTabs = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // MainBrowser throws when the consent SDK has not been initialised.
        b.i.a.c.a().init(this);
        AppLovinSdk.getInstance(this).initializeSdk(new AdConsentListener(this));
        k.q.b0.BrowserUtils.applyTheme(this);
    }
}
