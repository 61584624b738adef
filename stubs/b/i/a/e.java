// Stand-in for the ad-consent SDK (not served): a stored consent state.
package b.i.a;

import java.util.Date;

public class e {
    public d a;
    public j_2 location;
    public long date;
    public int appVersion;

    public e(d consent, j_2 location, long date, int appVersion) {
        this.a = consent;
        this.location = location;
        this.date = date;
        this.appVersion = appVersion;
    }

    /** Readable form of the state, for logs. */
    public String a() {
        return a + " (" + location + ", " + new Date(date) + ", app version " + appVersion + ")";
    }
}
