/*
 * On each start, reads four ticks from the default SharedPreferences, each false when unset,
 * clears what is ticked on the main thread, and stops itself; nothing binds to it.
 */
package com.renlario.web.browser.backgroungTask;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.browser.core.main.database.DownloadDatabase;

/**
 * Started by "clear all data" in ClearDataActivity: clears what the sp_clear_* preferences have
 * ticked (cookies, history, bookmarks, WebView cache), then stops.
 */
public class ClearService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("sp_clear_cookies", false)) {
            // Passing null means no completion callback; the removal may finish after the service
            // has stopped.
            CookieManager.getInstance().removeAllCookies(null);
        }
        DownloadDatabase database = new DownloadDatabase(this);
        database.setWritable(true);
        if (preferences.getBoolean("sp_clear_history", false)) {
            // A null where clause deletes every row of the table.
            database.db.delete("history", null, null);
        }
        if (preferences.getBoolean("sp_clear_bookmarks", false)) {
            database.db.delete("bookmarks", null, null);
        }
        database.helper.close();
        if (preferences.getBoolean("sp_clear_cache", false)) {
            // clearCache is called on an instance, but the WebView cache is shared by the whole
            // app, so a throwaway view is enough and is destroyed at once.
            WebView webView = new WebView(this);
            webView.clearCache(true);
            webView.destroy();
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
