/*
 * Carries out the actions picked in SettingsMenuDialog, chosen by integer id, against the
 * MainBrowser it was built with. Some ids launch screens. Others reapply stored preferences to
 * every tab of the current mode or to the current tab. The dark-page toggle also advances the
 * interstitial ad schedule held in browser.adPending and browser.adCounter. The text-size id
 * builds its own dialog and hands the seek bar and buttons to TextSizeSeekListener,
 * DismissDialogListener and SaveFontSizeClick.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlario.web.browser.AboutPro;
import com.renlario.web.browser.ActivityTheme;
import com.renlario.web.browser.HistoryActivity;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.OfflineActivity;
import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;
import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.browser.ui2.SettingsMenuDialog;

public class MenuActionHandler implements SettingsMenuDialog.MenuCallback {

    public final MainBrowser browser;

    public MenuActionHandler(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void handleAction(int actionId) {

        // Ids 0, 1, 2, 6, 7 and 8 only open an activity. The others act on values already stored
        // in preferences.
        switch (actionId) {
            case 0:
                browser.startActivity(new Intent(browser, DownloadActivity.class));
                break;

            case 1:
                browser.startActivity(new Intent(browser, HistoryActivity.class));
                break;

            case 2:
                browser.startActivity(new Intent(browser, OfflineActivity.class));
                break;

            case 3:
                // Desktop mode is pushed only to the tab list of the mode now in use, private or
                // normal, so tabs of the other mode keep their old setting. The "desktop mode"
                // value defaults to false.
                if (browser.isPrivateMode()) {
                    for (int index = 0; index < MultiApplication.privateTabs.size(); index++) {
                        MultiApplication.privateTabs.get(index).webView.setDesktopMode(browser.preferences.getBoolean("desktop mode", false));
                    }
                } else {
                    for (int index = 0; index < MultiApplication.normalTabs.size(); index++) {
                        MultiApplication.normalTabs.get(index).webView.setDesktopMode(browser.preferences.getBoolean("desktop mode", false));
                    }
                }
                // Only a page that has finished loading is reloaded to show the new mode; a page
                // still loading is left alone.
                if (browser.currentTab.isPageLoaded()) {
                    browser.currentTab.webView.reload();
                }
                break;

            case 4:
                break;
            case 5:
                // Reads the same "adblocking" key that AdBlockCheckListener writes; with no saved
                // value, ad blocking counts as on.
                MainBrowser.adBlockEnabled = browser.preferences.getBoolean("adblocking", true);
                break;
            case 6:
                browser.startActivity(new Intent(browser, AboutPro.class));
                break;
            case 7:
                browser.startActivity(new Intent(browser, ActivityTheme.class));
                break;
            case 8:
                browser.startActivity(new Intent(browser, SettingsActivity.class));
                break;
            // Image blocking is applied to normal tabs only, never to private ones. When sp_images
            // is true, network images are blocked and not auto-loaded; when it is false, both are
            // allowed.
            case 9: {
                int index = 0;

                while (index < MultiApplication.normalTabs.size()) {
                    MultiApplication.normalTabs.get(index).webView.getSettings().setBlockNetworkImage(browser.preferences.getBoolean(browser.getString(R.string.sp_images), false));
                    if (browser.preferences.getBoolean(browser.getString(R.string.sp_images), false)) {
                        MultiApplication.normalTabs.get(index).webView.getSettings().setLoadsImagesAutomatically(false);
                    } else {
                        MultiApplication.normalTabs.get(index).webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    index++;
                }

                // The current tab reloads only when images have just been turned off, so its page
                // is fetched again without them; turning images back on causes no reload.
                if (browser.preferences.getBoolean(browser.getString(R.string.sp_images), false)) {
                    browser.currentTab.reloadPage();
                }
                break;
            }
            // Toggles "dark webview". When it is set, force dark goes off and the preference is
            // cleared. Otherwise force dark goes on and the preference is set. Only the current tab's settings
            // change. If the "FORCE_DARK" check fails, only a toast is shown and the preference
            // keeps its value.
            case 10:
                if (browser.preferences.getBoolean("dark webview", false)) {
                    if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        Toast.makeText(browser, "Not supported by your device", Toast.LENGTH_SHORT).show();
                    } else {
                        WebSettingsCompat.setForceDark(browser.currentTab.webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                        browser.preferences.edit().putBoolean("dark webview", false).apply();
                        // A pending ad is shown first. Otherwise the counter climbs by one per
                        // toggle from 0 to 4. On the call that finds it at 4 with an ad ready, it
                        // resets to 0 and the ad shows, so starting from 0 the fifth toggle shows
                        // one. With no ad ready it stays at 4.
                        if (browser.isInterstitialReady() && browser.adPending) {
                            browser.showInterstitialAd();
                            browser.adPending = false;
                        } else if (browser.isInterstitialReady() && browser.adCounter == 4) {
                            browser.adCounter = 0;
                            browser.showInterstitialAd();
                        } else if (browser.adCounter != 4) {
                            browser.adCounter += 1;
                        }
                    }
                } else if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    Toast.makeText(browser, "Not supported by your device", Toast.LENGTH_SHORT).show();
                } else {
                    WebSettingsCompat.setForceDark(browser.currentTab.webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    browser.preferences.edit().putBoolean("dark webview", true).apply();
                    // Same ad schedule as the branch that turns force dark off.
                    if (browser.isInterstitialReady() && browser.adPending) {
                        browser.showInterstitialAd();
                        browser.adPending = false;
                    } else if (browser.isInterstitialReady() && browser.adCounter == 4) {
                        browser.adCounter = 0;
                        browser.showInterstitialAd();
                    } else if (browser.adCounter != 4) {
                        browser.adCounter += 1;
                    }
                }
                break;
            case 11: {
                @SuppressLint("InflateParams")
                final View view = View.inflate(browser, R.layout.text_size_dialog, null);

                SeekBar seekBar = view.findViewById(R.id.seekBar);
                TextView textView = view.findViewById(R.id.progress);

                seekBar.setProgress(browser.preferences.getInt("pro", 0));
                textView.setText(Integer.toString(browser.preferences.getInt("pro", 0)));
                Button okButton = view.findViewById(R.id.button_ok);
                Button cancelButton = view.findViewById(R.id.button_cancel);

                // The button_cancel view is labelled "OK" and gets SaveFontSizeClick. The
                // button_ok view is labelled "cancel" and gets DismissDialogListener.
                cancelButton.setText("OK");
                okButton.setText("cancel");

                TextView title = view.findViewById(R.id.title_view);
                TextView message = view.findViewById(R.id.message_view);
                title.setText("Text size");
                // "textsize" is stored as text, defaulting to "100", and must parse as a whole
                // number for setProgress below. The sample message scales with it: 100 / 6.5 gives
                // about 15.4 sp.
                browser.textSize = browser.preferences.getString("textsize", "100");
                message.setTextSize(Float.parseFloat(browser.textSize) / 6.5f);
                // The percent sign comes first, so the default shows as "%100".
                textView.setText("%" + browser.textSize);
                seekBar.setProgress(Integer.parseInt(browser.textSize));

                final AlertDialog.Builder builder = new AlertDialog.Builder(browser);
                builder.setView(view);
                AlertDialog alertDialog = builder.create();
                // Window attributes are set after create() and before show(): a popup animation, a
                // transparent background so the inflated layout supplies the visible shape, and a
                // light 0.1 dim behind the dialog.
                Objects.requireNonNull(alertDialog.getWindow()).getAttributes().windowAnimations = R.style.popupAnimation;
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                alertDialog.getWindow().getAttributes().dimAmount = 0.1f;

                alertDialog.show();

                // TextSizeSeekListener receives the sample message and the percent label that were
                // filled in above.
                seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(browser, message, textView));

                okButton.setOnClickListener(new DismissDialogListener(alertDialog));
                cancelButton.setOnClickListener(new SaveFontSizeClick(browser, alertDialog));
                break;
            }
            default:
                break;
        }
    }


}
