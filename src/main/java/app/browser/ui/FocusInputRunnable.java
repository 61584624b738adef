/*
 * Run 100 ms after AddressBarFragment.onCreateView, it focuses searchInput, asks for the keyboard,
 * then adds a KeyboardVisibilityListener to rootLayout's layout observer.
 */
package app.browser.ui;

/**
 * Focuses on the input bar.
 */
public final class FocusInputRunnable implements Runnable {
    public final AddressBarFragment fragment;

    @Override
    public final void run() {
        fragment.searchInput.requestFocus();
        fragment.showKeyboard(fragment.requireActivity());
        fragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(fragment));
    }

    public FocusInputRunnable(AddressBarFragment fragment) {
        this.fragment = fragment;
    }
}
