// Stand-in for the ad-consent SDK (not served): the consent states, stored by ordinal.
package b.i.a;

public enum d {
    UNKNOWN, NO_CONSENT, NON_PERSONAL, PERSONAL,
    /** Set by the real SDK by itself where no consent is needed; never a user's answer. */
    AUTOMATIC
}
