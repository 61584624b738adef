/*
 * Recreates one tab for each saved tab entry. Each pass creates a TabFragment, connects its
 * WebView to the browser, adds it to the normal tab list and refreshes the tab counter. It then
 * copies the saved id onto the tab and marks it as restoring when a "tab<id>" file exists in the
 * external "tabs" files directory.
 */
package app.browser.ui;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import app.browser.tab.TabFragment;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

import java.io.File;

public final class TabRestoreTask implements Runnable {

    public final MainBrowser browser;

    @Override
    public final void run() {
        int index = 0;
        while (index < MainBrowser.savedTabs.size()) {
            // Tab creation, the list update and the counter text happen while holding the
            // browser's monitor. The id copy and the file check below happen outside it.
            synchronized (browser) {
                browser.currentTab = new TabFragment(browser, true);
                TabFragment tabFragment = browser.currentTab;
                tabFragment.webView.setBrowserController(browser);
                MultiApplication.normalTabs.add(browser.currentTab);
                if (browser.tabCountText != null) {
                    // When "Private_br" is on, the counter shows the private tab count, even
                    // though this loop adds only to the normal list.
                    if (browser.preferences.getBoolean("Private_br", false)) {
                        int size = MultiApplication.privateTabs.size();
                        browser.tabCountText.setText(String.valueOf(size));
                    } else {
                        int size = MultiApplication.normalTabs.size();
                        browser.tabCountText.setText(String.valueOf(size));
                    }
                }
            }
            TabFragment tabFragment = browser.currentTab;
            // The id is taken from the saved entry this pass restores, whatever tabs the list
            // already holds.
            int indexOf = MultiApplication.normalTabs.indexOf(tabFragment);
            if (indexOf != -1) {
                tabFragment.tabId = MainBrowser.savedTabs.get(index).id;
            }
            Log.d(TabFragment.class.getSimpleName(), "id = " + tabFragment.tabId + " index = " + indexOf);
            WebView webView = tabFragment.webView;
            int tabId = tabFragment.tabId;
            Context context = webView.getContext();
            File file = new File(context.getExternalFilesDir("tabs"), "tab" + tabId);
            // restoring is true only when the file exists. For example, id 7 needs a file named
            // tab7 in that directory.
            tabFragment.restoring = file.exists();
            index++;
        }
    }

    public TabRestoreTask(MainBrowser browser) {
        this.browser = browser;
    }

}
