// Stand-in for the ad-consent SDK (not served): the result of a location check.
package b.i.a.p;

import b.i.a.j_2;

public class h {
    public j_2 a;

    public h(j_2 location) {
        this.a = location;
    }
}
