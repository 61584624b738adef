// Stand-in for the download library's file-server downloader (shrunk name b.a.b.j_2). The
// configuration takes one; the replacement downloads over HTTP only and never uses it.
package b.a.b;

public class j_2 {
}
