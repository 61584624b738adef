// Stand-in for the download library's default logger (shrunk name app.callback.h): b is its tag.
// The replacement writes no log, so the switch is only kept.
package app.callback;

public class h implements r {
    public String b = "fetch2";
    boolean enabled;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
