// Stand-in for the download library's defaults holder (shrunk name b.a.a.a0.b_2).
package b.a.a.a0;

import b.a.a.n_2;
import b.a.a.q;

public final class b_2 {
    public static final b.a.b.e<?, ?> e_3 = new n_2(null, b.a.b.e.a.PARALLEL);
    public static final b.a.a.e a_4 = b.a.a.e.NONE;
    public static final app.callback.r g = new app.callback.h();
    public static final b.a.b.j_2 f = new b.a.b.j_2();
    public static final q c = q.ASC;
}
