/*
 * Shows the upgrade screen. The get-pro button closes it and opens the store listing for the pro
 * package. The close button and the back key close it with MainBrowser set as the next screen, so
 * the finish logic inherited from ActivityCreator can bring that screen forward.
 */
package com.renlario.web.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

public class AboutPro extends ActivityCreator {

    public TextView proButton;

    @Override
    public void onBackPressed() {
        // Setting the target before finish lets ActivityCreator.finish reorder MainBrowser to the
        // front if this screen was paused at some point.
        nextActivity = MainBrowser.class;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize component from layout file;
        setContentView(R.layout.about_pro);
        getSharedPreferences("fileSize", Context.MODE_PRIVATE);
        AppCompatImageView close = findViewById(R.id.close);
        proButton = findViewById(R.id.getProButton);

        proButton.setEnabled(true);
        proButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // nextActivity is still null on this path, so this is a plain finish, and the
                // store launch below follows it.
                finish();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renlario.web.comfort.browser.pro")));
                } catch (Exception e) {
                    // The market scheme needs an installed app that handles it; without one
                    // startActivity throws and the user only sees this toast.
                    Toast.makeText(AboutPro.this, "Error launching Play Store or not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextActivity = MainBrowser.class;
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
