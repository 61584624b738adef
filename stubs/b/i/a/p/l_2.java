// Stand-in for the ad-consent SDK (not served): the location check run before the form. The
// stand-in checks nothing: it reports the location as UNDEFINED to the activity's callback.
package b.i.a.p;

import android.app.Activity;

import b.i.a.j_2;
import b.i.a.m_2;

public class l_2<T extends Activity & l_2.a> {
    public interface a {
        void i(h result);
    }

    private final T activity;

    public l_2(T activity, m_2 form) {
        this.activity = activity;
    }

    public void execute() {
        activity.i(new h(j_2.UNDEFINED));
    }
}
