// Stand-in for the AppLovin SDK (not served): the configuration handed over after start. With no
// server to ask, whether the consent dialog applies to the user stays unknown.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}
