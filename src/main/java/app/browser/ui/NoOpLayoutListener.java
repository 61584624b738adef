package app.browser.ui;

import android.view.ViewTreeObserver;

/**
 * A layout listener that does not do anything.
 */
public final class NoOpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Shared single instance; the class holds no state.
     */
    public static final NoOpLayoutListener INSTANCE = new NoOpLayoutListener();

    @Override
    public final void onGlobalLayout() {
    }
}
