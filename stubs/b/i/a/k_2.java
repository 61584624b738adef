// Stand-in for the ad-consent SDK (not served): a way of checking the user's location. The
// stand-in has none.
package b.i.a;

public class k_2 {
    public static final k_2[] f = {};
}
