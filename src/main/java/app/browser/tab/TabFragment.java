/*
 * Fragment that holds one BrowserWebView tab. The view is built in the constructor and attached to
 * the layout container in onViewCreated. tabId keys the saved screenshot, favicon, title and page
 * data. The restoring and fromSaved flags let a rebuilt tab report back and forward as available
 * and load its saved page lazily in goBack or restoreIfSaved. onPause records whether the page
 * loaded and saves the tab, but in private mode it deletes the tab's stored data instead.
 */
package app.browser.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.FrameLayout;

import app.browser.ui2.BrowserWebView;
import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.io.File;
import java.io.IOException;

import androidx.fragment.app.Fragment;

/**
 * The fragment holding an open web page.
 */
public class TabFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    public interface Listener {
    }

    public boolean hidden = false;
    public BrowserWebView webView;
    public FrameLayout container;

    /**
     * Constructor for tabs rebuilt from saved state; it sets fromSaved and leaves tabId at -1.
     */
    public TabFragment(Context context, boolean fromSaved) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.webView = new BrowserWebView(context);
        this.fromSaved = fromSaved;
    }

    @SuppressLint({"ApplySharedPref", "LogNotTimber"})
    public TabFragment(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.webView = new BrowserWebView(context);
        new Handler().postDelayed(new TabIdTask(this, context), 200);
    }

    /**
     * prefs and webView stay null here, so methods that use them need one of the other
     * constructors.
     */
    public TabFragment() {
    }

    public boolean canGoBack() {
        // While restoring, back counts as available even with empty WebView history, because
        // goBack then loads the saved tab.
        if (restoring) {
            return true;
        }
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        if (restoring) {
            return true;
        }
        return webView.canGoForward();
    }

    public void goBack() {
        if (restoring) {
            restoring = false;
            webView.loadTabAsync(tabId);
        } else {
            webView.goBack();
        }
    }

    // The title of the currently loaded page
    public String title = "";
    public Bitmap favicon;
    public Bitmap screenshot;
    public SharedPreferences prefs;

    public boolean isPageLoaded() {
        // Loaded means visible with a url, so hideWebView alone makes this false.
        return webView.getVisibility() == View.VISIBLE && webView.getUrl() != null;
    }

    public final boolean isPrivateMode() {
        return prefs.getBoolean("Private_br", false);
    }

    public boolean hasLoaded = false;

    public void loadUrl(String url) {
        webView.loadUrl(url);
        // Loading any url ends a restore, so later back presses use the WebView history.
        if (fromSaved) {
            restoring = false;
            fromSaved = false;
        }
    }

    public void reloadPage() {
        if ((webView != null) && (webView.getUrl() != null)) {
            webView.reload();
        }
    }


    public int tabId = -1;
    // While set, going back loads the saved tab instead of the WebView history
    public boolean restoring = false;
    // Set when the tab is created from saved state; cleared once a url is loaded
    public boolean fromSaved = false;
    public boolean enabled = true;

    public void saveScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
        if (!isPrivateMode()) {
            FileUtils.saveBitmap(getContext(), screenshot, String.valueOf(tabId));
        }
    }

    public void saveTitle(String title) {
        this.title = title;
        if (!isPrivateMode()) {
            prefs.edit().putString("title" + tabId, title).apply();
        }
    }

    public void saveFavicon(Bitmap icon) {
        this.favicon = icon;
        if (!isPrivateMode()) {
            FileUtils.saveBitmap(getContext(), icon, "favicon" + tabId);
        }
    }

    public void restoreIfSaved() {
        // The bare-id preference is true only when the last onPause found the page loaded and,
        // outside private mode, saveTab did not throw. The url check avoids replacing a page that
        // is already showing.
        if (fromSaved && prefs.getBoolean(tabId + "", false)) {
            fromSaved = false;
            restoring = false;
            if (webView.getUrl() == null) {
                webView.loadTabAsync(tabId);
            }
        }
    }

    public void hideWebView() {
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.session, container, false);
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onPause() {
        super.onPause();
        // If any content was loaded, save it to our appropriate file
        if (webView != null && webView.getUrl() != null) {

            // Remember whether the page had loaded all the way
            if (isPageLoaded()) {
                prefs.edit().putBoolean(tabId + "", true).apply();
            } else {
                prefs.edit().putBoolean(tabId + "", false).apply();
            }
            if (!isPrivateMode()) {
                try {
                    webView.saveTab(tabId);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A tab that was not saved is not restored later
                    prefs.edit().putBoolean(tabId + "", false).apply();
                }
            } else { // in private mode the tab's saved data is removed
                k.q.b0.BrowserUtils.sharedDatabase.setWritable(true);
                k.q.b0.BrowserUtils.sharedDatabase.deleteTab(tabId);
                k.q.b0.BrowserUtils.sharedDatabase.helper.close();

                File file = requireContext().getFileStreamPath(String.valueOf(tabId));
                if (file.exists()) {
                    file.delete();
                }
                webView.deleteTab(tabId);
                // getOriginalUrl is the url the current page was first requested with, so web
                // storage of that origin is cleared.
                WebStorage.getInstance().deleteOrigin(webView.getOriginalUrl());
            }
        }
        Log.d("web", "We saved it");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The WebView is attached only on fresh creation. It is first detached from any old
        // parent, because a view can have only one, and its context must be a MainBrowser for the
        // listener cast.
        if (savedInstanceState == null) {
            container = view.findViewById(R.id.custon);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setListener((MainBrowser) webView.getContext());
        }
    }
}
