/*
 * Lists the app-specific Documents directory in onCreate, sorts the files by last-modified time in
 * descending order, keeps those ending in .mht, and wraps each one in an OfflinePage. An
 * ArrayAdapter shows them by OfflinePage.toString. A long press stores the row in selectedPage
 * before showing the bottom sheet. The sheet's three listeners, and the fab's, all receive this
 * activity, so they act on selectedPage and the shared pages list. Taps go to
 * OfflineItemClickListener.
 */
package com.renlario.web.browser;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.browser.ui.ClearOfflinePagesClick;
import app.browser.ui.DeleteOfflineFileClick;
import app.browser.ui.OfflineItemClickListener;
import app.browser.ui.OpenOnlineListener;
import app.browser.ui.OpenPrivateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The offline pages screen: the .mht files the page menu saved into the app's Documents folder,
 * newest first. A tap opens one in the current tab; a long press offers opening it in a new
 * normal or private tab, or deleting it. The button clears them all.
 */
public class OfflineActivity extends ActivityCreator {

    public Dialog optionsDialog;
    public ListView listView;
    public View emptyView;
    public File pagesDir;
    public final List<OfflinePage> pages = new ArrayList<>();
    /**
     * Set by the long-press handler just before optionsDialog is shown; the sheet's buttons rely
     * on it being current.
     */
    public OfflinePage selectedPage;
    public ArrayAdapter<OfflinePage> adapter;
    public FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Offline pages");
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        fab = findViewById(R.id.fab);

        pagesDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File[] files = pagesDir.listFiles();
        // listFiles returns null when the path is not a readable directory; an empty array then
        // gives an empty list and shows the empty view.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are reversed for descending order. With a at time 100 and b at time
                // 200 the result is 1, so b, the newer file, sorts first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Filtering after sorting keeps the newest-first order among the .mht files.
            if (file.getName().endsWith(".mht")) {
                pages.add(new OfflinePage(file.getName(), file.getPath()));
            }
        }
        // Each row's offline_title TextView gets the item's toString, which is its file name. The
        // adapter wraps the pages list itself.
        adapter = new ArrayAdapter<>(this, R.layout.offline_item, R.id.offline_title, pages);
        listView.setAdapter(adapter);
        listView.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener(new OfflineItemClickListener(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedPage must be set before show, since the sheet's buttons read it.
                selectedPage = pages.get(position);
                optionsDialog.show();
                return true;
            }
        });

        // Built after the long-click listener is registered, but before onCreate returns, so no
        // long press can reach a null dialog.
        optionsDialog = new BottomSheetDialog(this);
        optionsDialog.setContentView(R.layout.offline_options);
        optionsDialog.findViewById(R.id.open_online).setOnClickListener(new OpenOnlineListener(this));
        optionsDialog.findViewById(R.id.open_private).setOnClickListener(new OpenPrivateListener(this));
        optionsDialog.findViewById(R.id.delete_page).setOnClickListener(new DeleteOfflineFileClick(this));
        fab.setOnClickListener(new ClearOfflinePagesClick(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** One saved page; the list shows its file name. */
    public static class OfflinePage {
        public final String fileName, filePath;

        public OfflinePage(String fileName, String filePath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            // Only the file name is shown; the path stays in filePath.
            return fileName;
        }
    }
}
