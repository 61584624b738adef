/*
 * Lets the user choose which kinds of data to clear. Four check boxes mirror four boolean
 * preferences, and each toggle writes its preference back at once. Tapping the clear-all row
 * starts ClearService. Back and the home item close the screen with no next screen set, so the
 * inherited finish is a plain finish.
 */
package com.renlario.web.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.util.StringUtils;

import com.renlario.web.browser.backgroungTask.ClearService;

public class ClearDataActivity extends ActivityCreator {

    /**
     * Each box is bound to one key: cookies to sp_clear_cookies, history to sp_clear_history,
     * bookmarks to sp_clear_bookmarks and cache to sp_clear_cache.
     */
    public CheckBox cookiesCheckBox;
    public CheckBox historyCheckBox;
    public CheckBox bookmarksCheckBox;
    public CheckBox cacheCheckBox;
    public LinearLayout clearAllLayout;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_data);

        cookiesCheckBox = findViewById(R.id.clear_cookies);
        bookmarksCheckBox = findViewById(R.id.clear_bookmarks);
        historyCheckBox = findViewById(R.id.clear_history);
        cacheCheckBox = findViewById(R.id.clear_cache);
        clearAllLayout = findViewById(R.id.clear_all_data);
        
        Toolbar toolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);

        // Get settings value from SharedPreferences;
        boolean cacheChecked = preferences.getBoolean("sp_clear_cache", false);
        // Every key defaults to false, so all four boxes start unchecked until the user changes
        // them.
        boolean cookiesChecked = preferences.getBoolean("sp_clear_cookies", false);
        boolean historyChecked = preferences.getBoolean("sp_clear_history", false);
        boolean bookmarksChecked = preferences.getBoolean("sp_clear_bookmarks", false);

        // The boxes are set before their listeners are attached, so restoring the saved state
        // writes nothing back.
        cookiesCheckBox.setChecked(cookiesChecked);
        historyCheckBox.setChecked(historyChecked);
        bookmarksCheckBox.setChecked(bookmarksChecked);
        cacheCheckBox.setChecked(cacheChecked);

        cookiesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This writes through the preferences handle opened in ActivityCreator.onCreate;
                // the other three boxes follow the same pattern with their own keys.
                StringUtils.putBoolean(preferences, "sp_clear_cookies", isChecked);
            }
        });
        historyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "sp_clear_history", isChecked);
            }
        });
        bookmarksCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "sp_clear_bookmarks", isChecked);
            }
        });
        cacheCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringUtils.putBoolean(preferences, "sp_clear_cache", isChecked);
            }
        });
        clearAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start 'clear_all' ClearService
                Intent clearAllIntent = new Intent(ClearDataActivity.this, ClearService.class);
                // The explicit intent carries no extras, so this call passes no check-box state to
                // the service.
                startService(clearAllIntent);
            }
        });
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all selections count as handled, though only home acts.
        return true;
    }
}
