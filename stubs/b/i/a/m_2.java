// Stand-in for the ad-consent SDK (not served): the setup of the consent form: privacy-policy
// link, option flags, location checks (j) and further checks (o). The activity reads e, d, j, o.
package b.i.a;

import java.util.ArrayList;
import java.util.List;

public class m_2 {
    public String b_4;
    public boolean l;
    public boolean n;
    public boolean h;
    public boolean e;
    public boolean d;
    public k_2[] j = k_2.f;
    public List<Object> o = new ArrayList<>();

    public m_2(l_2 network) {
    }
}
