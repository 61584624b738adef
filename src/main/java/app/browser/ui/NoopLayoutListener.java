package app.browser.ui;

import android.view.ViewTreeObserver;

/**
 * A layout listener that does not do anything.
 */
public final class NoopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Shared single instance; the class holds no state.
     */
    public static final NoopLayoutListener INSTANCE = new NoopLayoutListener();

    @Override
    public final void onGlobalLayout() {
        // Reads the cursor position without using it
        int position = AddressBarFragment.cursorPosition;
    }
}
