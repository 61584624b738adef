/*
 * Completes the toolbar once AsyncLayoutInflater has inflated it. onInflateFinished stores the
 * toolbar views in MainBrowser fields, writes the tab count and runs a pending nav-button update.
 * It then creates settingsMenu with a MenuActionHandler and attaches a listener object to each
 * button. Only after that is the inflated child layout added to searchBarLayout, and
 * PostLayoutRunnable is posted 300 ms later.
 */
package app.browser.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

import app.browser.ui2.SettingsMenuDialog;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

/**
 * Binds the inflated toolbar views to the browser and sets their listeners.
 */
public final class MainViewBinder implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final MainBrowser browser;

    @Override
    public final void onInflateFinished(View view, int rev, ViewGroup root) {
        LinearLayout child = view.findViewById(R.id.child);
        browser.tabBackButton = view.findViewById(R.id.ic_home_white);
        browser.backButton = view.findViewById(R.id.arrow_back);
        browser.forwardButton = view.findViewById(R.id.arrow_forward);
        browser.menuImageButton = view.findViewById(R.id.tab_button);
        browser.tabCountText = view.findViewById(R.id.tab_number);




        // With "Private_br" true the count is the size of MultiApplication.privateTabs, otherwise
        // of normalTabs; three open tabs show "3".
        if (browser.preferences.getBoolean("Private_br", false)) {
            int size = MultiApplication.privateTabs.size();
            browser.tabCountText.setText(String.valueOf(size));
        } else {
            int size = MultiApplication.normalTabs.size();
            browser.tabCountText.setText(String.valueOf(size));
        }

        // The flag is cleared whether or not it was set, so an update asked for before inflation
        // runs once here and not again.
        if (browser.pendingUiUpdate) {
            browser.updateNavButtons();
        }
        browser.pendingUiUpdate = false;
        browser.toolbarImage = view.findViewById(R.id.ic_more_vert_white);
        browser.sideMenuDivider = view.findViewById(R.id.full_divider);
        browser.sideMenuButton = view.findViewById(R.id.full_screen);
        browser.sideMenuButton.setOnClickListener(new EnterFullScreenClickListener(browser));
        ImageView starImage = view.findViewById(R.id.star);
        // Created here, so MenuClickListener on toolbarImage finds settingsMenu set.
        browser.settingsMenu = new SettingsMenuDialog(browser, R.style.trans);
        browser.settingsMenu.menuListener = new MenuActionHandler(browser);
        starImage.setOnClickListener(new MockActivityClick(browser));
        browser.menuImageButton.setOnClickListener(new ShowToolbarClickListener(browser));
        browser.toolbarImage.setOnClickListener(new MenuClickListener(browser));

        browser.toolbarImage.setOnLongClickListener(new NoOpLongClickListener(browser));
        browser.tabBackButton.setOnClickListener(new SearchResetClickListener(browser));
        // Back and forward get separate long-press and click listeners, each built around the
        // browser rather than the view.
        browser.backButton.setOnLongClickListener(new BackLongClickListener(browser));
        browser.forwardButton.setOnLongClickListener(new ForwardLongClickListener(browser));


        browser.backButton.setOnClickListener(new BackClickListener(browser));
        browser.forwardButton.setOnClickListener(new ForwardClickListener(browser));


        // child is added to searchBarLayout only after all its buttons have listeners.
        browser.searchBarLayout.addView(child);
        Handler h = new Handler();
        h.postDelayed(new PostLayoutRunnable(browser), 300);
    }

    public MainViewBinder(MainBrowser browser) {
        this.browser = browser;
    }
}
