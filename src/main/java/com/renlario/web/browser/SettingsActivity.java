/*
 * Shows the browser settings: each switch is bound to a key in the inherited preferences, and some
 * switches also write integer markers such as "general_change", "tool_changes", "ad_changes",
 * "theme_changes", "push_changes" and "tabs_change", set to 1. The switch states are loaded in a
 * Runnable posted 200 ms after onCreate, and the listeners are registered before that Runnable
 * runs. The Runnable sets initialized only when it ends, so listeners that test initialized write
 * no markers during that load. Rows open dialogs for ad-blocking filter lists, brightness,
 * clearing data and the about screen. restoreInProgress links the restore-tabs switch, its
 * confirmation dialog and onPause.
 */
package com.renlario.web.browser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.browser.ui.AdBlockCheckListener;
import app.browser.ui.AdFilterAdapter;
import app.browser.ui.BrightnessSeekListener;
import app.browser.ui.ClearDataClickListener;
import app.browser.ui.DismissDialogListener;
import app.browser.ui.LocationPrefChangeListener;
import app.browser.ui.SettingsDismissClickListener;
import app.browser.ui.SettingsDismissListener;
import app.browser.db.BookmarkDbHelper;
import app.browser.ui2.EditDialog;
import app.browser.ui.util.FileUtils;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingsActivity extends ActivityCreator {

    public static final int INITIAL_STATE = 0;
    public SwitchCompat javascriptSwitch, cookiesSwitch, multiWindowSwitch, sslSwitch;
    public SwitchCompat hideToolbarSwitch, locationSwitch, restoreTabsSwitch, adBlockerSwitch, doNotTrackSwitch;
    public SwitchCompat adBlockingSwitch, pushSwitch, followSystemSwitch;
    /**
     * True from a change of the restore-tabs switch until the switch ends up checked, the clear
     * dialog returns a result, or onPause resets it.
     */
    public boolean restoreInProgress = false;
    /**
     * Stays false until the delayed load of switch states finishes, so listeners can tell that
     * load apart from user taps.
     */
    public boolean initialized = false;
    public EditDialog clearTabsDialog;
    /**
     * Filled in onCreate with 16 label and URL pairs; the labels start with two spaces, which are
     * kept as display text.
     */
    public List<FilterSource> filterSources;
    /**
     * Rebuilt on every click of the filter row, so each open of the dialog starts from a new
     * adapter.
     */
    public BaseAdapter filterAdapter;
    public AlertDialog filterDialog;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen_main);

        filterSources = new ArrayList<>();
        filterSources.add(new FilterSource("  Adware + malware", "https://raw.githubusercontent.com/StevenBlack/hosts/master/hosts"));
        filterSources.add(new FilterSource("  Fakenews", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews/hosts"));
        filterSources.add(new FilterSource("  Gambling", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/gambling/hosts"));
        filterSources.add(new FilterSource("  Porn", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/porn/hosts"));
        filterSources.add(new FilterSource("  Social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/social/hosts"));
        filterSources.add(new FilterSource("  Fakenews + gambling", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews-gambling/hosts"));
        filterSources.add(new FilterSource("  Fakenews + porn", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews-porn/hosts"));
        filterSources.add(new FilterSource("  Fakenews + social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews-social/hosts"));
        filterSources.add(new FilterSource("  Gambling + porn", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/gambling-porn/hosts"));
        filterSources.add(new FilterSource("  Gambling + social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/gambling-social/hosts"));
        filterSources.add(new FilterSource("  Porn + social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/porn-social/hosts"));
        filterSources.add(new FilterSource("  Fakenews + gambling + porn", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews-gambling-porn/hosts"));
        filterSources.add(new FilterSource("  Fakenews + gambling + social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews-gambling-social/hosts"));
        filterSources.add(new FilterSource("  Fakenews + porn + social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews-porn-social/hosts"));
        filterSources.add(new FilterSource("  Gambling + porn + social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/gambling-porn-social/hosts"));
        filterSources.add(new FilterSource("  Fakenews + gambling + porn + social", "https://raw.githubusercontent.com/StevenBlack/hosts/master/alternates/fakenews-gambling-porn-social/hosts"));

        javascriptSwitch = findViewById(R.id.java);
        cookiesSwitch = findViewById(R.id.cookies);
        multiWindowSwitch = findViewById(R.id.multi);
        hideToolbarSwitch = findViewById(R.id.hide_toolbar);
        restoreTabsSwitch = findViewById(R.id.restore_tabs);
        adBlockingSwitch = findViewById(R.id.secret);
        locationSwitch = findViewById(R.id.location);
        pushSwitch = findViewById(R.id.downloder);
        followSystemSwitch = findViewById(R.id.follow_system);

        LinearLayout clearData = findViewById(R.id.clear_data_main);
        LinearLayout brightnessLayout = findViewById(R.id.brightness);

        sslSwitch = findViewById(R.id.ssl);
        adBlockerSwitch = findViewById(R.id.adblocker);
        doNotTrackSwitch = findViewById(R.id.do_not_track);

        LinearLayout aboutUS = findViewById(R.id.about_us);

        TextView versionNumberText = findViewById(R.id.version);
        versionNumberText.setText("1.3.8");

        LinearLayout adBlockingFiltersLayout = findViewById(R.id.ad_blocking_filters);
        // Builds a fresh filter dialog on each click: list, buttons, pop-up animation and
        // transparent window background.
        adBlockingFiltersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAdapter = new AdFilterAdapter(SettingsActivity.this);
                View dialogView = View.inflate(SettingsActivity.this, R.layout.ad_blocking_filter_dialog, null);
                ListView filtersListView = dialogView.findViewById(R.id.ad_blocking_filter_listView);
                Button okButton = dialogView.findViewById(R.id.button_ok);
                Button dismissButton = dialogView.findViewById(R.id.button_cancel);
                // The labels are crossed (dismissButton reads "OK", okButton reads "cancel"), but
                // both get the same listener type.
                dismissButton.setText("OK");
                okButton.setText("cancel");

                TextView title = dialogView.findViewById(R.id.title_view);

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setView(dialogView);

                filterDialog = builder.create();
                Objects.requireNonNull(filterDialog.getWindow()).getAttributes().windowAnimations = R.style.popupAnimation;
                filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                okButton.setOnClickListener(new SettingsDismissClickListener(SettingsActivity.this));
                dismissButton.setOnClickListener(new SettingsDismissClickListener(SettingsActivity.this));
                filtersListView.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
                filterDialog.show();

                // Registered after show(), and it still runs whenever the dialog is later
                // dismissed.
                filterDialog.setOnDismissListener(new SettingsDismissListener(SettingsActivity.this));

            }
        });

        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressLint("InflateParams")
                View dialogView = View.inflate(SettingsActivity.this, R.layout.dialog_dim_web, null);
                SeekBar seekbar = dialogView.findViewById(R.id.seekBar);
                final TextView progress = dialogView.findViewById(R.id.progress);
                // These first reads use default 0, so with "pro" unset they show 0 until the later
                // reads with default 0xff replace them.
                seekbar.setProgress(preferences.getInt("pro", 0));
                progress.setText(Integer.toString(preferences.getInt("pro", 0)));
                Button okButton = dialogView.findViewById(R.id.button_ok);
                Button dismissButton = dialogView.findViewById(R.id.button_cancel);
                dismissButton.setText("OK");
                okButton.setText("cancel");

                TextView title = dialogView.findViewById(R.id.title_view);
                title.setText("Brightness");

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setView(dialogView);

                final AlertDialog dialog = builder.create();
                Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.popupAnimation;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A dim of 0.1 keeps the page behind the dialog almost fully visible.
                dialog.getWindow().getAttributes().dimAmount = 0.1f;

                // Both buttons only dismiss the dialog, so their crossed labels do not change
                // behaviour.
                okButton.setOnClickListener(new DismissDialogListener(dialog));
                dismissButton.setOnClickListener(new DismissDialogListener(dialog));

                dialog.show();
                // Maps the stored value from 0 to 255 onto a percentage; stored 128 gives 128 /
                // 255 * 100 = 50.19, which the long cast truncates to 50.
                float percent = (preferences.getInt("pro", 0xff) / 255f) * 100f;
                // The whole-number percent is formatted by FileUtils.formatSize, "%" is put in
                // front, and the ".00Bytes" suffix is removed from the text.
                progress.setText("%" + FileUtils.formatSize((long) percent).replace(".00Bytes", ""));
                seekbar.setProgress(preferences.getInt("pro", 0xff));

                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // The listener receives this activity's window attributes and the progress label,
                // so it can act on both as the bar moves.
                seekbar.setOnSeekBarChangeListener(new BrightnessSeekListener(SettingsActivity.this, layoutParams, progress));

            }
        });

        // Not guarded by initialized, so the preference and the static
        // MainBrowser.doNotTrackEnabled are also updated during the delayed load.
        doNotTrackSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "doNotTrack", isChecked);
                MainBrowser.doNotTrackEnabled = isChecked;
            }
        });

        adBlockerSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // During the delayed load neither the key nor the marker is written, since the
                // value shown there was just read from that key.
                if (initialized) {
                    StringUtils.putBoolean(preferences, "adblock_key", isChecked);
                    preferences.edit().putInt("ad_changes", 1).apply();
                }
            }
        });

        followSystemSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (initialized) {
                    StringUtils.putBoolean(preferences, "follow_system", isChecked);
                    preferences.edit().putInt("theme_changes", 1).apply();
                    // Closes settings at once after a real change, so a change to following the
                    // system theme takes effect as soon as the user leaves this screen.
                    finish();
                }
            }
        });

        aboutUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(SettingsActivity.this, About.class);
                startActivity(i);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        // The delay runs this after onCreate returns, when every listener below is already
        // attached, so setChecked here runs a listener whenever the loaded value differs from the
        // layout's state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Defaults for missing keys: JavaScript, cookies, hide toolbar, ad blocking,
                // location, follow system and do-not-track are on; multi-window, restore tabs,
                // push, ssl and the ad blocker key are off.
                boolean js = preferences.getBoolean(getString(R.string.sp_javascript), true);
                boolean cookies = preferences.getBoolean(getString(R.string.sp_cookies), true);
                boolean multiWindow = preferences.getBoolean("multi_wind", false);
                boolean hideToolbar = preferences.getBoolean("hide toolbar", true);
                boolean restoreTab = preferences.getBoolean("restore_tabs", false);
                boolean adblock = preferences.getBoolean("adblocking", true);
                boolean location = preferences.getBoolean(getString(R.string.sp_location), true);
                boolean push = preferences.getBoolean("push", false);
                boolean ssl = preferences.getBoolean("ssl", false);
                boolean adBlockKey = preferences.getBoolean("adblock_key", false);
                boolean followSystem = preferences.getBoolean("follow_system", true);
                boolean doNotTrack = preferences.getBoolean("doNotTrack", true);

                followSystemSwitch.setChecked(followSystem);
                adBlockerSwitch.setChecked(adBlockKey);
                pushSwitch.setChecked(push);
                javascriptSwitch.setChecked(js);
                cookiesSwitch.setChecked(cookies);
                multiWindowSwitch.setChecked(multiWindow);
                hideToolbarSwitch.setChecked(hideToolbar);
                restoreTabsSwitch.setChecked(restoreTab);
                adBlockingSwitch.setChecked(adblock);
                locationSwitch.setChecked(location);
                sslSwitch.setChecked(ssl);
                doNotTrackSwitch.setChecked(doNotTrack);
                // Set last, so every setChecked above runs with initialized still false.
                initialized = true;
            }
        }, 200);

        pushSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Neither write is guarded, so "push_changes" is also set when the delayed load
                // changes this switch.
                StringUtils.putBoolean(preferences, "push", isChecked);
                preferences.edit().putInt("push_changes", 1).apply();
            }
        });

        javascriptSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the marker waits for initialized; the JavaScript value itself is written on
                // every change, including the delayed load.
                if (initialized) preferences.edit().putInt("general_change", 1).apply();
                preferences.edit().putBoolean(getString(R.string.sp_javascript), isChecked).apply();
            }
        });

        cookiesSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as JavaScript: the marker is written only after the load, the value
                // on every change.
                if (initialized) preferences.edit().putInt("general_change", 1).apply();
                preferences.edit().putBoolean(getString(R.string.sp_cookies), isChecked).apply();
            }
        });

        multiWindowSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "multi_wind", isChecked);

            }
        });

        hideToolbarSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "hide toolbar", isChecked);
                // The key is always written, but the toolbar marker only after the delayed load.
                if (initialized) preferences.edit().putInt("tool_changes", 1).apply();
            }
        });

        restoreTabsSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "restore_tabs", isChecked);
                // Stays true while the clear dialog is open, so onPause can undo the change if the
                // user leaves without answering.
                restoreInProgress = true;
                // Only switching off asks whether to delete the saved tab data.
                if (!restoreTabsSwitch.isChecked()) {
                    clearTabsDialog = new EditDialog(SettingsActivity.this,
                            new EditDialog.ResultCallback() {
                                @Override
                                public void onResult(int result) {
                                    switch (result) {
                                        case 1:
                                            // Result 1 deletes every row of the saveRestoreTab
                                            // table and leaves the switch off.
                                            BookmarkDbHelper helper = new BookmarkDbHelper(SettingsActivity.this);
                                            helper.getWritableDatabase().execSQL("DELETE FROM saveRestoreTab");
                                            helper.close();
                                            restoreInProgress = false;
                                            break;
                                        case 2:
                                            // Result 2 checks the switch again, which runs this
                                            // listener a second time with true.
                                            restoreTabsSwitch.setChecked(true);
                                            restoreInProgress = false;
                                            break;
                                    }
                                }
                            });

                    clearTabsDialog.dialog.setCancelable(false);
                    clearTabsDialog.titleView.setText("Clear tabs restoration data?");
                    clearTabsDialog.messageView.setText("Disabling this will clear previous and current tab restoration's data" +
                            " but your current tabs will not be closed.");
                    // The labels are crossed: okButton reads "Cancel" and cancelButton reads
                    // "Clear"; which result code each sends is decided inside EditDialog.
                    clearTabsDialog.okButton.setText("Cancel");
                    clearTabsDialog.cancelButton.setText("Clear");
                    clearTabsDialog.dialog.show();
                }
                // Reads back the key written above; when it is on there is nothing to confirm, so
                // the flag is cleared and "tabs_change" is marked.
                if (preferences.getBoolean("restore_tabs", false)) {
                    restoreInProgress = false;
                    preferences.edit().putInt("tabs_change", 1).apply();
                }
            }
        });

        adBlockingSwitch.setOnCheckedChangeListener(new AdBlockCheckListener(this));
        locationSwitch.setOnCheckedChangeListener(new LocationPrefChangeListener(this));
        sslSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "ssl", isChecked);

            }
        });

        clearData.setOnClickListener(new ClearDataClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home item is handled, and every item is reported as consumed by
        // returning true.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                nextActivity = MainBrowser.class;
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Sets the inherited nextActivity to MainBrowser before finishing, as the toolbar home
        // item does.
        nextActivity = MainBrowser.class;
        finish();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving while the clear dialog is pending drops the dialog and turns restoration back
        // on, so no tab data is deleted without an answer.
        if (restoreInProgress) {
            if (clearTabsDialog != null && clearTabsDialog.dialog.isShowing())
                clearTabsDialog.dialog.dismiss();
            // setChecked(true) runs the restore listener again, which writes the key as on and
            // marks "tabs_change".
            restoreTabsSwitch.setChecked(true);
            restoreInProgress = false;
        }
    }

    /**
     * A display label and the URL of its filter list; instances are created only in onCreate and
     * never changed here.
     */
    public static class FilterSource {

        public String name;
        public String url;

        public FilterSource(String name, String url) {
            this.name = name;
            this.url = url;
        }

    }
}
