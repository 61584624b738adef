/*
 * Passes WebView events into MainBrowser's state. Progress, title and icon are applied only when
 * the event comes from the current tab's WebView, so background tabs never overwrite them.
 * Full-screen video is tracked in browser.fullScreenView: onShowCustomView sets it and
 * onHideCustomView hands over to exitFullScreenVideo. The file chooser's callback waits in
 * browser.fileChooserCallback until the activity result arrives. Location requests are answered
 * straight from a preference.
 */
package app.browser.core.main;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

/**
 * Chrome client of the tab WebViews: loading progress, title and icon of the current tab, video
 * in full screen, the file chooser and the location prompt.
 */
public class BrowserChromeClient extends WebChromeClient {
    public final MainBrowser browser;

    public BrowserChromeClient(MainBrowser browser) {
        this.browser = browser;
    }

    /**
     * This compares references. With no current tab it is false, so every event from a WebView is
     * then ignored.
     */
    public boolean isCurrent(WebView view) {
        return browser.currentTab != null && browser.currentTab.webView == view;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The progress bar may not exist yet, and in that case progress is dropped.
        if (isCurrent(view) && browser.progressBar != null) {
            browser.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (isCurrent(view)) {
            // Only the tab object's title is changed here. Nothing in this class redraws anything.
            browser.currentTab.title = title;
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (isCurrent(view)) {
            browser.currentTab.favicon = icon;
        }
    }

    /**
     * The video view covers the window in its own container on the decor view until
     * exitFullScreenVideo removes it. A second request while one is shown is refused.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (browser.fullScreenView != null) {
            callback.onCustomViewHidden();
            return;
        }
        browser.fullScreenView = view;
        browser.fullScreenContainer = new FrameLayout(browser);
        browser.fullScreenContainer.setBackgroundColor(Color.BLACK);
        browser.fullScreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((FrameLayout) browser.getWindow().getDecorView()).addView(browser.fullScreenContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The screen stays on while the video view is attached.
        view.setKeepScreenOn(true);
        // INVISIBLE rather than GONE keeps the page's layout, so it is unchanged when full screen
        // ends.
        browser.currentTab.webView.setVisibility(View.INVISIBLE);
        browser.setFullScreen(true);
        // Error and completion listeners are attached only when the custom view is a FrameLayout
        // whose focused child is a VideoView. Other players get none.
        if (view instanceof FrameLayout && ((FrameLayout) view).getFocusedChild() instanceof VideoView) {
            browser.videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
            MainBrowser.VideoPlaybackListener listener = browser.new VideoPlaybackListener(this);
            browser.videoView.setOnErrorListener(listener);
            browser.videoView.setOnCompletionListener(listener);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown is ignored, so exitFullScreenVideo never runs twice for one
        // video.
        if (browser.fullScreenView != null) {
            browser.exitFullScreenVideo();
        }
    }

    /**
     * The pick comes back in MainBrowser.onActivityResult with request code 1. A chooser still
     * open from before is answered with nothing first.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (browser.fileChooserCallback != null) {
            browser.fileChooserCallback.onReceiveValue(null);
        }
        browser.fileChooserCallback = filePathCallback;
        try {
            browser.startActivityForResult(fileChooserParams.createIntent(), 1);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the chooser intent, the callback is cleared and false is
            // returned. False tells the WebView that its callback will not be called.
            browser.fileChooserCallback = null;
            return false;
        }
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Location is granted when the sp_location preference is on, and it is on by default.
        // Passing retain=false means the answer is not remembered, so each request asks again.
        callback.invoke(origin, PreferenceManager.getDefaultSharedPreferences(browser)
                .getBoolean(browser.getString(R.string.sp_location), true), false);
    }
}
