package app.browser.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.core.main.BrowserChromeClient;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.core.main.util.PageEventListener;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The WebView of one tab. It applies the browser settings from the preferences, keeps its state
 * in the file tabs/tab<id>, reports page loads to the browser and records them in the history
 * table, opens the link menu on a long press, hides the toolbar while the page scrolls and, while
 * ad blocking is on, refuses requests to the hosts of the chosen hosts list.
 */
public class BrowserWebView extends WebView {
    public static final String DEFAULT_HOSTS = "https://raw.githubusercontent.com/StevenBlack/hosts/master/hosts";
    // Hosts of the ad-block list, loaded once per list address.
    public static Set<String> adHosts = new HashSet<>();
    public static String adHostsSource;

    public Bundle savedState;
    public GestureDetector gestureDetector;
    public BrowserCallback controller;
    public PageEventListener listener;
    // True when no page is loading: set when a page finishes, cleared when one starts.
    public boolean pageLoaded = true;
    public final String defaultAgent;

    public BrowserWebView(Context context) {
        super(context);
        defaultAgent = getSettings().getUserAgentString();
        getSettings().setDomStorageEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        applySettings();
        setWebViewClient(new PageClient());
        setDownloadListener(new FileDownloadListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        setOnTouchListener(new TouchForwarder(this));
    }

    public void setBrowserController(BrowserCallback controller) {
        this.controller = controller;
        setWebChromeClient(new BrowserChromeClient((MainBrowser) controller));
    }

    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void applySettings() {
        Context context = getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(prefs.getBoolean(context.getString(R.string.sp_javascript), true));
        CookieManager.getInstance().setAcceptCookie(prefs.getBoolean(context.getString(R.string.sp_cookies), true));
        // A percentage, e.g. "130" shows text at 130 %.
        settings.setTextZoom(Integer.parseInt(prefs.getString("sp_fontSize", "100")));
        setDesktopMode(prefs.getBoolean("desktop mode", false));
        boolean blockImages = prefs.getBoolean(context.getString(R.string.sp_images), false);
        settings.setBlockNetworkImage(blockImages);
        settings.setLoadsImagesAutomatically(!blockImages);
        settings.setGeolocationEnabled(prefs.getBoolean(context.getString(R.string.sp_location), true));
    }

    /**
     * The desktop agent is the default one with its Android part replaced, e.g. "(Linux; Android
     * 14; Pixel 8) … Mobile Safari/537.36" becomes "(X11; Linux x86_64) … Safari/537.36".
     */
    public void setDesktopMode(boolean desktop) {
        WebSettings settings = getSettings();
        settings.setUserAgentString(desktop ? defaultAgent.replaceFirst("\\([^)]*Android[^)]*\\)", "(X11; Linux x86_64)")
                .replace(" Mobile", "") : defaultAgent);
        settings.setUseWideViewPort(desktop);
        settings.setLoadWithOverviewMode(desktop);
    }

    /**
     * Reads the saved state off the main thread; the restore itself is posted back to it.
     */
    public void loadTabAsync(int id) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TabStateLoader(this, id, new Handler(Looper.getMainLooper())));
        executor.shutdown();
    }

    public void saveTab(int id) throws IOException {
        Bundle state = new Bundle();
        saveState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        FileOutputStream out = new FileOutputStream(tabFile(id));
        try {
            out.write(parcel.marshall());
        } finally {
            out.close();
            parcel.recycle();
        }
    }

    public void deleteTab(int id) {
        File file = tabFile(id);
        if (file.exists()) {
            file.delete();
        }
    }

    public File tabFile(int id) {
        return new File(getContext().getExternalFilesDir("tabs"), "tab" + id);
    }

    /**
     * The browser, when this is the WebView of its current tab and its views are bound.
     */
    public MainBrowser currentBrowser() {
        MainBrowser browser = (MainBrowser) controller;
        if (browser == null || browser.currentTab == null || browser.currentTab.webView != this
                || browser.progressBar == null) {
            return null;
        }
        return browser;
    }

    /**
     * Starts loading the hosts list at source once; until it has loaded, nothing is blocked. Its
     * lines read "0.0.0.0 ads.example.com", and lines starting with '#' are comments.
     */
    public static synchronized void loadAdHosts(final String source) {
        if (source.equals(adHostsSource)) {
            return;
        }
        adHostsSource = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> hosts = new HashSet<>();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(source).openStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        String[] parts = line.trim().split("\\s+");
                        if (parts.length > 1 && !parts[0].startsWith("#")) {
                            hosts.add(parts[1]);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                adHosts = hosts;
            }
        }).start();
    }

    public class PageClient extends WebViewClient {
        /**
         * The tab's insecure flag, read when the address is drawn: clear for an https page whose
         * certificate the WebView holds (the lock shows), set otherwise (the info icon shows).
         */
        public void markSecurity(MainBrowser browser, String url) {
            browser.currentTab.enabled = url == null || !url.startsWith("https://") || getCertificate() == null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoaded = false;
            MainBrowser browser = currentBrowser();
            // A page loading in the current tab replaces the home screen.
            if (browser != null) {
                setVisibility(VISIBLE);
                markSecurity(browser, url);
                browser.updateTabUi();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
            MainBrowser browser = currentBrowser();
            if (browser != null) {
                browser.progressBar.setVisibility(INVISIBLE);
                browser.progressBar.setProgress(0);
                browser.refreshIcon.setImageResource(R.drawable.ic_refresh_white_24dp);
                markSecurity(browser, url);
                browser.updateTabUi();
            }
            // Pages of private mode leave no history.
            browser = (MainBrowser) controller;
            if (browser != null && browser.database != null && !browser.isPrivateMode() && url != null) {
                String title = view.getTitle();
                ContentValues values = new ContentValues();
                values.put("title", title == null || title.isEmpty() ? url : title);
                values.put("url", url);
                values.put("time", System.currentTimeMillis());
                DownloadDatabase db = browser.database;
                db.setWritable(true);
                db.db.insert("history", null, values);
                db.helper.close();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (MainBrowser.adBlockEnabled) {
                loadAdHosts(PreferenceManager.getDefaultSharedPreferences(view.getContext())
                        .getString("ab_hosts", DEFAULT_HOSTS));
                if (adHosts.contains(request.getUrl().getHost())) {
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Saves what a page offers for download the way the link menu saves an image.
     */
    public class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                    long contentLength) {
            MainBrowser browser = (MainBrowser) controller;
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                browser.downloadFileLegacy(url, fileName);
            } else if (MainBrowser.downloadFolderUri != null) {
                browser.downloadFile(url, fileName);
            } else {
                browser.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 43);
                browser.pendingDownloadUrl = url;
                browser.pendingDownloadName = fileName;
            }
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent event) {
            HitTestResult result = getHitTestResult();
            int type = result.getType();
            if (controller != null && result.getExtra() != null && (type == HitTestResult.SRC_ANCHOR_TYPE
                    || type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                MainBrowser browser = (MainBrowser) controller;
                browser.hitTestResult = result;
                browser.showLinkMenu(result.getExtra());
            }
        }

        /**
         * With "hide toolbar" on, scrolling the page down hides the toolbar and scrolling up shows
         * it again. Full screen keeps it hidden.
         */
        @Override
        public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
            MainBrowser browser = currentBrowser();
            if (browser != null && browser.appBar != null && !browser.isFullScreen
                    && browser.preferences.getBoolean("hide toolbar", true)) {
                if (distanceY > 10 && browser.appBar.getVisibility() == VISIBLE) {
                    k.q.b0.BrowserUtils.hideBar(browser.appBar);
                } else if (distanceY < -10 && browser.appBar.getVisibility() == GONE) {
                    k.q.b0.BrowserUtils.showBar(browser.appBar);
                }
            }
            return false;
        }
    }
}
