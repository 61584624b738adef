/*
 * Shows the browser's menu as a bottom sheet that is fully expanded and cannot be dragged away,
 * with rows that each report an action code to menuListener. Before reporting, the desktop,
 * ad-block and image rows flip their shared preference. The night row switches the app-wide night
 * mode and the "dark webview" preference. Every tap closes the sheet first. Each show() re-tints
 * the toggle icons from the same preferences, so the menu reflects changes made since it was last
 * open.
 */
package app.browser.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.StringUtils;

import com.renlario.web.browser.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebViewFeature;

public class SettingsMenuDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Assigned in onStart, once the content view has been placed inside the sheet container.
     */
    public BottomSheetBehavior behavior;
    public LinearLayout sheetChild, contentLayout;
    public AppCompatImageView closeImage, dimImage;
    public LinearLayout downNav, historyNav, pdfNav, exitNav, desktopNav, findNav, imageNav,
            nightNav, invertNav, adBlockNav, offlineNav, settingsNav;
    public AppCompatImageButton desktopIcon, adBlockIcon, nightIcon, imageIcon;
    public SharedPreferences prefs;
    /**
     * Must be set before any item is tapped.
     */
    public MenuCallback menuListener;
    public Context context;

    /**
     * Inflates the menu layout, looks up every row and icon, and routes all taps to onClick.
     * menuListener is not set here.
     */
    public SettingsMenuDialog(Context context, int theme) {

        super(context, theme);
        // The window exists once the dialog is constructed, so the slide animation can be set
        // before setContentView.
        Objects.requireNonNull(getWindow()).setWindowAnimations(R.style.BottomSheetDialogAnimation);
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        View view = View.inflate(this.context, R.layout.settings_pop, null);

        setContentView(view);
        sheetChild = view.findViewById(R.id.child3);
        contentLayout = view.findViewById(R.id.tt);
        closeImage = view.findViewById(R.id.close_menu);
        downNav = view.findViewById(R.id.down_nav);
        dimImage = view.findViewById(R.id.dim_image);
        offlineNav = view.findViewById(R.id.offline_nav);
        historyNav = view.findViewById(R.id.hist_nav);
        pdfNav = view.findViewById(R.id.pdf_nav);
        desktopNav = view.findViewById(R.id.desk_nav);
        imageNav = view.findViewById(R.id.image_nav);
        adBlockNav = view.findViewById(R.id.secret_nav);
        nightNav = view.findViewById(R.id.night_nav);
        settingsNav = view.findViewById(R.id.settings_nav);
        exitNav = view.findViewById(R.id.exit_nav);
        desktopIcon = view.findViewById(R.id.desk_image);
        imageIcon = view.findViewById(R.id.blockImage_nav);
        adBlockIcon = view.findViewById(R.id.secret_image);
        nightIcon = view.findViewById(R.id.night_image);
        findNav = view.findViewById(R.id.find_nav);
        invertNav = view.findViewById(R.id.invert_nav);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        downNav.setOnClickListener(this);
        historyNav.setOnClickListener(this);
        pdfNav.setOnClickListener(this);
        desktopNav.setOnClickListener(this);
        nightNav.setOnClickListener(this);
        adBlockNav.setOnClickListener(this);
        findNav.setOnClickListener(this);
        offlineNav.setOnClickListener(this);
        settingsNav.setOnClickListener(this);
        imageNav.setOnClickListener(this);
        invertNav.setOnClickListener(this);
        exitNav.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * Action codes: 0 downloads row, 1 history, 2 offline, 3 desktop, 4 night, 5 ad block, 6 find,
     * 7 pdf, 8 settings, 9 images, 10 invert, 11 exit, 12 close icon. An unset menuListener throws
     * here.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        this.dismiss();
        switch (v.getId()) {
            case R.id.down_nav:
                menuListener.handleAction(0);
                break;
            case R.id.hist_nav:
                menuListener.handleAction(1);
                break;
            case R.id.offline_nav:
                menuListener.handleAction(2);
                break;
            case R.id.desk_nav:
                // The flag is flipped before handleAction(3), so the listener reads the new value.
                // For example, false becomes true, and then the callback fires.
                if (prefs.getBoolean("desktop mode", false)) {
                    StringUtils.putBoolean(prefs, "desktop mode", false);
                } else {
                    StringUtils.putBoolean(prefs, "desktop mode", true);
                }
                menuListener.handleAction(3);
                break;
            case R.id.night_nav:
                // Unlike the other toggles, the callback fires before the preferences change, so
                // the listener still sees the old "Dark Theme" value.
                menuListener.handleAction(4);
                if (!prefs.getBoolean("Dark Theme", false)) {
                    // "dark webview" is turned on only where the WebView supports FORCE_DARK.
                    // "Dark Theme" and night mode change either way.
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
                        if (!prefs.getBoolean("dark webview", false)) {
                            StringUtils.putBoolean(prefs, "dark webview", true);
                        }
                    // Written with the editor directly. The other toggles go through
                    // StringUtils.putBoolean.
                    prefs.edit().putBoolean("Dark Theme", true).apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        if (prefs.getBoolean("dark webview", false)) {
                            StringUtils.putBoolean(prefs, "dark webview", false);
                        }
                    }
                    StringUtils.putBoolean(prefs, "Dark Theme", false);

                    // "follow_system" defaults to true, so when the key is unset the night mode
                    // follows the system.
                    if (prefs.getBoolean("follow_system", true)) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                }
                break;
            case R.id.secret_nav:
                // Ad blocking defaults to true, so with no saved value the first tap turns it off.
                // show() reads the same default.
                if (prefs.getBoolean("adblocking", true)) {
                    StringUtils.putBoolean(prefs, "adblocking", false);
                } else {
                    StringUtils.putBoolean(prefs, "adblocking", true);
                }
                menuListener.handleAction(5);
                break;
            case R.id.find_nav:
                menuListener.handleAction(6);
                break;
            case R.id.pdf_nav:
                menuListener.handleAction(7);
                break;
            case R.id.settings_nav:
                menuListener.handleAction(8);
                break;
            case R.id.image_nav:
                // The images preference key comes from a string resource, not a literal, and
                // defaults to false.
                if (prefs.getBoolean(context.getString(R.string.sp_images), false)) {
                    prefs.edit().putBoolean(context.getString(R.string.sp_images), false).apply();
                } else {
                    prefs.edit().putBoolean(context.getString(R.string.sp_images), true).apply();
                }
                menuListener.handleAction(9);
                break;
            case R.id.invert_nav:
                menuListener.handleAction(10);
                break;
            case R.id.exit_nav:
                menuListener.handleAction(11);
                break;
            // The close icon also goes through dismiss() and reports code 12, so the listener
            // learns the menu was closed.
            case R.id.close_menu:
                menuListener.handleAction(12);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // sheetChild's parent is the view the bottom sheet behavior is attached to. It exists only
        // after the dialog has been started.
        View bottomSheet = (View) sheetChild.getParent();
        behavior = BottomSheetBehavior.from(bottomSheet);
        // Opening expanded and refusing to hide keeps the sheet from being swiped away; it closes
        // only through dismiss().
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);

    }

    /**
     * Each icon gets the highlight color when its preference is on and R.color.icon_tint when it
     * is off. The defaults match onClick's, so ad blocking shows as on when unset.
     */
    @Override
    public void show() {
        super.show();
        // dimImage follows "dark webview", not "Dark Theme", so it stays untinted on WebViews that
        // lack FORCE_DARK.
        if (prefs.getBoolean("dark webview", false)) {
            dimImage.setColorFilter(Color.parseColor("#ff3c8cf0"));
        } else {
            dimImage.setColorFilter(context.getResources().getColor(R.color.icon_tint));
        }
        if (prefs.getBoolean("Dark Theme", false)) {
            nightIcon.setColorFilter(Color.parseColor("#ff3c8cf0"));
        } else {
            nightIcon.setColorFilter(context.getResources().getColor(R.color.icon_tint));
        }
        if (prefs.getBoolean("desktop mode", false)) {
            desktopIcon.setColorFilter(Color.parseColor("#ff3c8cf0"));
        } else {
            desktopIcon.setColorFilter(context.getResources().getColor(R.color.icon_tint));
        }
        if (prefs.getBoolean(context.getString(R.string.sp_images), false)) {
            imageIcon.setColorFilter(Color.parseColor("#ff3c8cf0"));
        } else {
            imageIcon.setColorFilter(context.getResources().getColor(R.color.icon_tint));
        }
        if (prefs.getBoolean("adblocking", true)) {
            adBlockIcon.setColorFilter(Color.parseColor("#ff3c8cf0"));
        } else {
            adBlockIcon.setColorFilter(context.getResources().getColor(R.color.icon_tint));
        }
    }

    public interface MenuCallback {
        void handleAction(int action);
    }
}
