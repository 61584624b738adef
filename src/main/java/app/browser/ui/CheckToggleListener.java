/*
 * Toggles the checked state of a selection menu item. Each tap flips the callback's checked flag
 * and icon. It then runs a BookmarkSelectionTask with a mode of 1 or 0 over the activity's
 * bookmarks, adapter, selected URLs and action mode.
 */
package app.browser.ui;

import android.view.MenuItem;

import app.selection.BookmarkSelectionTask;

import com.renlario.web.browser.MockActivity;
import com.renlario.web.browser.R;

public final class CheckToggleListener implements MenuItem.OnMenuItemClickListener {
    public final MockActivity.SelectionCallback item;
    public CheckToggleListener(MockActivity.SelectionCallback item) {
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        MockActivity.SelectionCallback toggle = this.item;
        MockActivity activity;
        // Unchecking runs BookmarkSelectionTask with 1, checking with 0; the icon follows the checked
        // state.
        if (toggle.checked) {
            toggle.menuItem.setIcon(R.drawable.ic_unchecked);
            toggle.checked = false;

            activity = toggle.activity;
            new BookmarkSelectionTask(activity.bookmarks, activity.adapter, activity.selectedUrls, 1, activity.actionMode).execute();
        } else {
            toggle.checked = true;
            toggle.menuItem.setIcon(R.drawable.ic_check_circle);

            activity = toggle.activity;
            new BookmarkSelectionTask(activity.bookmarks, activity.adapter, activity.selectedUrls, 0, activity.actionMode).execute();
        }
        // Returning false leaves the click unconsumed, so the menu's normal handling still runs
        // after the toggle.
        return false;
    }
}
