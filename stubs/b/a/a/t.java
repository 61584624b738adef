// Stand-in for the download library's download status enum (shrunk name b.a.a.t).
package b.a.a;

public enum t {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
