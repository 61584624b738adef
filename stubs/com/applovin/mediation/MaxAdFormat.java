// Stand-in for the AppLovin MAX SDK (not served): the ad formats the app asks for.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat MREC = new MaxAdFormat();
}
