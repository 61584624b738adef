// Stand-in for the AppLovin SDK (not served): the privacy flags handed to the ad SDK. Nothing is
// sent anywhere, so the stand-in has nothing to keep them for.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
    }
}
