// Stand-in for the download library's exception (shrunk name b.a.a.w.a): thrown for a missing
// configuration, a closed instance or a bad setting.
package b.a.a.w;

public class a extends RuntimeException {
    public a(String message) {
        super(message);
    }
}
