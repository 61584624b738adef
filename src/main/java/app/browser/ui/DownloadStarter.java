/*
 * Starts a download once FolderPickTask has found the target file URI, running on the handler that
 * task posts it to. It builds a request with the page's cookies, hands it to the browser's
 * download manager, and reads downloadRecord.l_3 as the id for the local "downloading" table. It
 * then replaces any row with that id, inserts a new row when the name is non-blank, and reloads
 * the browser's download items before closing the database.
 */
package app.browser.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.CookieManager;
import android.widget.Toast;

import app.browser.core.main.database.DownloadDatabase;

import com.renlario.web.browser.MainBrowser;

public final class DownloadStarter implements Runnable {

    public final MainBrowser browser;
    public final String url;
    public final Uri fileUri;
    public final String fileName;

    @Override
    public final void run() {
        browser.downloadManager = b.a.a.f.a_4.a();
        // Создаём запись для загрузки
        b.a.a.r downloadRecord = new b.a.a.r(url, fileUri.toString()); // 'url' - адрес файла, fileUri.toString()
        downloadRecord.k(b.a.a.p.HIGH); // Приоритет загрузки
        // Добавляем заголовки
        downloadRecord.d_3.put("Cookie", CookieManager.getInstance().getCookie(url));
        // Ставим задачу в очередь на загрузку
        browser.downloadManager.k(downloadRecord, EnqueueSuccessCallback.instance, ErrorLogConsumer.instance);
        // Получаем ID загрузки
        int downloadId = downloadRecord.l_3;
        // Сохраняем загрузку в базе данных
        Context applicationContext = browser.getApplicationContext();
        // A new DownloadDatabase is opened on every run, and its helper is closed near the end of
        // run.
        DownloadDatabase downloadDb = new DownloadDatabase(applicationContext);
        downloadDb.setWritable(true);
        // Removing an existing row with the same id first keeps a single row per id, so a repeated
        // id replaces the row instead of duplicating it.
        if (downloadDb.exists(downloadId)) {
            downloadDb.delete(downloadId);
        }
        long currentTimeMillis = System.currentTimeMillis();
        String trim = fileName.trim();
        // A blank or whitespace-only name skips the insert, but the item list is still reloaded
        // and the toast still shown.
        if (!trim.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("d_URL", url);
            contentValues.put("id", Integer.valueOf(downloadId));
            contentValues.put("file_name", fileName);
            contentValues.put("mime_type", Long.valueOf(currentTimeMillis));
            SQLiteDatabase downloadDatabase = downloadDb.db;
            downloadDatabase.insert("downloading", null, contentValues);
        }
        browser.preferences.getString("sort", "mime_type desc");
        // The list is read back after the insert, so it already contains the row written just
        // above.
        browser.downloadItems = downloadDb.getDownloadItems();
        downloadDb.helper.close();
        Toast.makeText(browser, "Download task added", Toast.LENGTH_LONG).show();
    }

    public DownloadStarter(MainBrowser browser, String url, Uri fileUri, String fileName) {
        this.browser = browser;
        this.url = url;
        this.fileUri = fileUri;
        this.fileName = fileName;
    }
}
