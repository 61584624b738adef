package app.browser.ui;

import android.webkit.CookieManager;

import com.renlario.web.browser.MainBrowser;

import java.io.File;

/**
 * Starts a HIGH-priority download of url into file. downloadManager is reassigned from
 * b.a.a.f.a_4.a() on every run.
 */
public final class StartDownloadRunnable implements Runnable {
    public final MainBrowser browser;
    public final String url;
    public final File file;
    public final String cookie;

    public StartDownloadRunnable(MainBrowser browser,
                                 String url,
                                 File file,
                                 String cookie) {
        this.browser = browser;
        this.url = url;
        this.file = file;
        this.cookie = cookie;
    }

    @Override
    public final void run() {
        browser.downloadManager = b.a.a.f.a_4.a();
        b.a.a.r record = new b.a.a.r(url, file.getAbsolutePath());
        record.k(b.a.a.p.HIGH);
        // The session cookie the pages of this site were given goes along with the request.
        record.d_3.put("Cookie", CookieManager.getInstance().getCookie(url));
        // cookie is passed to DownloadEnqueueCallback along with record and url.
        browser.downloadManager.k(record,
                new DownloadEnqueueCallback(browser, record, url, cookie),
                new ErrorToastCallback(browser));
    }
}
