// Stand-in for the download library's download status enum (shrunk name b.a.a.t). Callers read the
// ordinals, so the order of the constants is part of the contract.
package b.a.a;

public enum t {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
