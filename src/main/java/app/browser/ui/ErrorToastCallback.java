package app.browser.ui;

import android.widget.Toast;

import com.renlario.web.browser.MainBrowser;

import java.util.Objects;

/**
 * Failure callback that shows the error name in a long toast.
 */
public final class ErrorToastCallback implements b.a.b.n_2 {
    public final MainBrowser activity;

    public ErrorToastCallback(MainBrowser activity) {
        this.activity = activity;
    }

    /**
     * Called when an error occurs. Shows the name of the error in a Toast.
     *
     * @param error The error that occurred.
     */
    @Override
    public final void a(Object error) {
        // The cast assumes the error is a b.a.a.e; any other type throws ClassCastException.
        b.a.a.e throwable = (b.a.a.e) error;
        Objects.requireNonNull(activity);
        Toast toast = Toast.makeText(activity, "Error " + throwable.name(), Toast.LENGTH_LONG);
       toast.show();
    }
}
