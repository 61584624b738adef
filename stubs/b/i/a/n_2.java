// Stand-in for the ad-consent SDK (not served): an ad network listed under another one (l_2.g).
package b.i.a;

public class n_2 {
}
