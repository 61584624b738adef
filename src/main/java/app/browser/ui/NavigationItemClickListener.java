/*
 * Handles a pick from the history popup. The popup is closed first; the last item opens the full
 * history screen, and any other position moves the current tab back or forward, depending on
 * isBack.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.renlario.web.browser.HistoryActivity;
import com.renlario.web.browser.MainBrowser;

import java.util.List;
import timber.log.Timber;

public final class NavigationItemClickListener implements AdapterView.OnItemClickListener {
    public final MainBrowser browser;
    public final ListPopupWindow dialog;
    public final List items;
    public final boolean isBack;

    public NavigationItemClickListener(MainBrowser browser, ListPopupWindow dialog, List items, boolean isBack) {
        this.browser = browser;
        this.dialog = dialog;
        this.items = items;
        this.isBack = isBack;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainBrowser context = this.browser;

        dialog.dismiss();
        int size = items.size();
        // pos starts at -1, so each loop runs position + 1 times: position 0 moves one step,
        // position 2 moves three.
        int pos = -1;
        // the last entry opens the full history
        if (position == size - 1) {
            context.startActivity(new Intent(context, HistoryActivity.class));
        } else if (isBack) {
            while (pos < position) {
                // Once no back history remains, goBack is skipped, but the step is still counted
                // and logged.
                if (context.currentTab.webView.canGoBack()) {
                    context.currentTab.webView.goBack();
                }
                pos++;
                Timber.d(Integer.toString(pos));
            }
        } else {
            while (pos < position) {
                context.currentTab.webView.goForward();
                pos++;
                Timber.d(Integer.toString(pos));
            }
        }

    }
}
