/*
 * Handles the search key from the address bar's soft keyboard. It turns the typed text into an
 * address, opens the browser activity with it, and stores the typed text in the recent-searches
 * table. The fragment supplies the input field, the root layout and the database handle, so the
 * listener keeps no state beyond that reference.
 */
package app.browser.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.browser.core.main.database.DownloadDatabase;
import app.browser.ui2.UrlUtils;

import com.renlario.web.browser.MainBrowser;

public final class AddressBarEditorActionListener implements TextView.OnEditorActionListener {
    public final AddressBarFragment controller;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Context context = controller.requireContext();
            Editable url = controller.searchInput.getText();
            String address = UrlUtils.toSearchUrl(context, url.toString());
            Intent intent = new Intent(controller.getActivity(), MainBrowser.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, address);
            intent.setAction("hist");
            controller.startActivity(intent);
            ViewTreeObserver viewTreeObserver = controller.rootLayout.getViewTreeObserver();
            // Only the shared NoOpLayoutListener instance is detached.
            viewTreeObserver.removeOnGlobalLayoutListener(NoOpLayoutListener.INSTANCE);
            // setWritable(true) is called before dbHandler.db is used for the insert, and the
            // helper is closed at the end of this same branch.
            controller.recentDb.setWritable(true);
            DownloadDatabase dbHandler = controller.recentDb;
            String row = controller.searchInput.getText().toString();
            // Blank input adds no row. For example, "  " is skipped, while " news " is stored with
            // its spaces kept.
            if (row != null && !row.trim().isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("recent_col", row);
                SQLiteDatabase downloadDatabase = dbHandler.db;
                downloadDatabase.insert("recent_table", null, values);
            }
            controller.recentDb.helper.close();
            Log.d("Address", address);
        }
        return true;
    }

    public AddressBarEditorActionListener(AddressBarFragment fragment) {
        controller = fragment;
    }
}
