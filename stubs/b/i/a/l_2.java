// Stand-in for the ad-consent SDK (not served): an ad network the consent form names: name,
// privacy-policy link and two more labels, its sub-networks and two flags.
package b.i.a;

import java.util.ArrayList;

public class l_2 {
    public String b_4;
    public String c;
    public String d;
    public String f;
    public ArrayList<n_2> g = new ArrayList<>();
    public boolean e;
    public boolean h;

    public l_2(String name, String link, String type, String extra) {
        this.b_4 = name;
        this.c = link;
        this.d = type;
        this.f = extra;
    }
}
