package app.browser.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddressBarFragment controller;
    @Override
    public final void onGlobalLayout() {
        View view = controller.rootLayout.getRootView();
        int height = view.getHeight();
        int heightDiff = height - controller.rootLayout.getHeight();
        // A height difference above 200 px means the keyboard is shown
        if (heightDiff > 200) {
            // A 600 px difference shows the help layout and 150 px hides it. Visibility changes
            // only when it differs.
            if (controller.helpLayout.getVisibility() == View.GONE) {
                controller.helpLayout.setVisibility(View.VISIBLE);
            }
        } else if (controller.helpLayout.getVisibility() == View.VISIBLE) {
            controller.helpLayout.setVisibility(View.GONE);
        }
    }

    public KeyboardVisibilityListener(AddressBarFragment fragment) {
        controller = fragment;
    }
}
