/*
 * Gives a new tab its id. It increments the shared MainBrowser.savedTabId, commits the value to
 * the tabId preference and reads it back into the fragment. Outside private mode the id is
 * inserted as urlTab into saveRestoreTab. In private mode only cookie acceptance is set from the
 * cookies preference, which defaults to true.
 */
package app.browser.tab;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.CookieManager;

import app.browser.db.BookmarkDbHelper;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class TabIdTask implements Runnable {
    public final TabFragment fragment;
    public final Context context;

    // Gives the tab the next id and, outside private mode, records it in the restore table
    @Override
    public final void run() {
        int newId = ++MainBrowser.savedTabId;
        Log.d(TabFragment.class.getSimpleName(), " new id = " + newId);
        // commit finishes the write before returning, so the read on the next line yields newId.
        fragment.prefs.edit().putInt("tabId", newId).commit();
        fragment.tabId = fragment.prefs.getInt("tabId", -1);
        if (!fragment.isPrivateMode()) {
            BookmarkDbHelper dbHelper = new BookmarkDbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // -1 is the read default, so a missing preference adds no row.
            if (fragment.tabId != -1) {
                ContentValues content = new ContentValues();
                content.put("urlTab", fragment.tabId);
                db.insert("saveRestoreTab", null, content);
            }
            dbHelper.close();
        } else {
            CookieManager.getInstance().setAcceptCookie(fragment.prefs.getBoolean(context.getString(R.string.sp_cookies), true));
        }
        Log.d("web", " " + fragment.tabId);
    }

    public TabIdTask(TabFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
