// Stand-in for the download library's request priority (shrunk name b.a.a.p): queued downloads of
// higher priority start first.
package b.a.a;

public enum p {
    NORMAL, HIGH
}
