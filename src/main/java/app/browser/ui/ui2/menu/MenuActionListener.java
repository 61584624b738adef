package app.browser.ui.ui2.menu;

/**
 * Receives the index of the row picked in the page options popup.
 */
public interface MenuActionListener {
    void onMenuAction(int action);
}
