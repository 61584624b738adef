/*
 * Wallpaper picker. For each bundled name it decodes the image from the assets' wallpapers folder
 * and scales it down to a thumbnail. It marks the image that matches the saved wallpaper
 * preference as current and hands the list to a two-column grid. The toolbar's up arrow and the
 * back key both finish with MainBrowser as the next screen.
 */
package com.renlario.web.browser;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.adapter.WallpaperAdapter;
import app.browser.adapter.WallpaperItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class ActivityTheme extends ActivityCreator {

    /**
     * Asset file names under wallpapers/. The list given to the adapter keeps this order, and the
     * fifth entry is also the default selection.
     */
    public final String[] wallpaperNames = new String[]{
            "comfort_wallpaper1.jpg",
            "comfort_wallpaper2.jpg",
            "comfort_wallpaper3.jpg",
            "comfort_wallpaper4.jpg",
            "comfort_wallpaper5.jpg",
            "comfort_wallpaper6.webp",
            "comfort_wallpaper7.jpg",
            "comfort_wallpaper8.jpg"
    };

    @Override
    public void onBackPressed() {
        nextActivity = MainBrowser.class;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        RecyclerView recycler = findViewById(R.id.recyclerView);
        WallpaperAdapter adapter = new WallpaperAdapter();

        //Retrieve all the wallpapers from the assets' directory
        ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
        AssetManager assetManager = this.getAssets();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        InputStream stream = null;

        for (String fileName: wallpaperNames) {
            try {
                stream = assetManager.open("wallpapers/" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The whole asset is decoded at full size before it is scaled down.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the name equal to the stored preference gets "current"; with nothing stored,
            // comfort_wallpaper5.jpg counts as selected.
            String status = sharedPreferences.getString("wallpaper", "comfort_wallpaper5.jpg").equals(fileName) ? "current" : "";
            // The thumbnail box is 200 by 250 dp converted to pixels; at density 2.0 that is 400
            // by 500.
            int width = (int) (200 * getResources().getDisplayMetrics().density);
            int height = (int) (250 * getResources().getDisplayMetrics().density);

            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio by using the smaller of the two scale factors. A 1080
            // by 1920 image in a 400 by 500 box scales by 500/1920, about 0.26, which gives
            // roughly 281 by 500.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            // The matrix is applied to the full source rectangle with filtering on, which produces
            // the scaled copy added to the list.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            wallpapers.add(new WallpaperItem(fileName, scaledBitmap, status));
        }
        adapter.items = wallpapers;
        // Two thumbnails per row.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate.
        if (id == android.R.id.home) {
            nextActivity = MainBrowser.class;
            finish();
        } else {
            // Any other item only shows its title in a toast.
            Toast.makeText(this.getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still lets the menu be displayed.
        return true;
    }

}
