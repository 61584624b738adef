// Stand-in for the download library's listener base class (shrunk name b.a.a.b_2): every event is
// ignored unless overridden.
package b.a.a;

import java.util.List;

public abstract class b_2 implements l_2 {
    @Override
    public void a(c download, List<? extends b.a.b.c> downloadBlocks, int totalBlocks) {}

    @Override
    public void b(c download, long etaInMilliseconds, long downloadedBytesPerSecond) {}

    @Override
    public void c(c download, e error, Throwable throwable) {}

    @Override
    public void g(c download) {}

    @Override
    public void i(c download) {}

    @Override
    public void m(c download) {}

    @Override
    public void o(c download) {}

    @Override
    public void q(c download) {}

    @Override
    public void u(c download) {}

    @Override
    public void x(c download) {}

    @Override
    public void y(c download, boolean waitingOnNetwork) {}

    @Override
    public void l(c download) {}
}
