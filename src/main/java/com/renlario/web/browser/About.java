package com.renlario.web.browser;

import android.os.Bundle;

import app.browser.ui.AboutLinkClickListener;
import app.browser.ui.PrivacyLinkClickListener;

/**
 * The about screen, opened from Settings, with two links that open in the browser.
 */
public class About extends ActivityCreator {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_link).setOnClickListener(new AboutLinkClickListener(this));
        findViewById(R.id.privacy_link).setOnClickListener(new PrivacyLinkClickListener(this));
    }
}
