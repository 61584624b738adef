// Stand-in for the ad-consent SDK (not served): where the user is, as far as the SDK can tell.
// The stand-in checks no location, so it never knows more than UNDEFINED.
package b.i.a;

public enum j_2 {
    UNDEFINED
}
