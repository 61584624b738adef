// Stand-in for the download library's logger interface (shrunk name app.callback.r).
package app.callback;

public interface r {
    void setEnabled(boolean enabled);
}
