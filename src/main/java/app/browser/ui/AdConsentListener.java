/*
 * Reacts to the AppLovin SDK finishing its setup by reading the consent dialog state from the
 * configuration it reports. Only the APPLIES state stores consent, through FileUtils.saveConsent
 * with the application context. DOES_NOT_APPLY and UNKNOWN only log to both Logcat and Timber, and
 * any other state does nothing.
 */
package app.browser.ui;

import android.util.Log;

import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.MultiApplication;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Objects;
import timber.log.Timber;

public final class AdConsentListener implements AppLovinSdk.SdkInitializationListener {
    public final MultiApplication app;
    public AdConsentListener(MultiApplication app) {
        this.app = app;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration config) {
        // Throws a NullPointerException if no application was supplied, before the configuration
        // is read.
        Objects.requireNonNull(app);
        if (config.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
            FileUtils.saveConsent(app.getApplicationContext());
            Log.d("MY APP", "Applies");
            Timber.d("Applies");
        } else if (config.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
            Log.d("MY APP", "dose not Applies");
            Timber.d("dose not Applies");
        } else if (config.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
            Timber.d("Unknown");
            Log.d("MY APP", "Unknown");
        }
    }
}
