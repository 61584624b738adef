// Stand-in for the download library's priority sort setting (shrunk name b.a.a.q): queued downloads
// of equal priority start in the order they were added.
package b.a.a;

public enum q {
    ASC
}
