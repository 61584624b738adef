// Stand-in for the ad-consent SDK (not served): its preset ad networks.
package b.i.a;

public class g {
    /** The network the app shows ads from. */
    public static final l_2 a = new l_2("AppLovin", "", "", "");
}
