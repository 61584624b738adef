// Stand-in for the download library's listener (shrunk name b.a.a.l_2). Every event is delivered on
// the main thread.
package b.a.a;

import java.util.List;

public interface l_2 {
    /** Started: the transfer of the download begins (the replacement uses one block). */
    void a(c download, List<? extends b.a.b.c> downloadBlocks, int totalBlocks);

    /** Progress, at most once per configured interval, with the time left and bytes per second. */
    void b(c download, long etaInMilliseconds, long downloadedBytesPerSecond);

    /** Failed. */
    void c(c download, e error, Throwable throwable);

    /** Cancelled. */
    void g(c download);

    /** Added. */
    void i(c download);

    /** Resumed. */
    void m(c download);

    /** Removed. */
    void o(c download);

    /** Paused. */
    void q(c download);

    /** Waiting for a network the configuration allows. */
    void u(c download);

    /** Completed. */
    void x(c download);

    /** Queued. */
    void y(c download, boolean waitingOnNetwork);

    /** Deleted. */
    void l(c download);
}
