/*
 * Shows two lists of downloads and acts on them: in-progress rows in listItems, shown by
 * listAdapter in downloadList, and finished files in downloadItems, shown by taskAdapter in
 * taskRecycler. Row taps and row menus go through fetch.i with a callback object chosen per
 * action. File taps and file menus arrive through TaskAdapter.Listener: a tap opens the file in
 * another app and the menu offers rename. Each header folds its list with an animation, and the
 * ListView is sized by hand to all its rows after loading and after every animation. rowRefresher
 * is passed to fetch.j in onResume and to fetch.c in onPause.
 */
package com.renlario.web.browser.utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.adapter.TaskAdapter;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.download.CollapseAnimation;
import app.browser.download.DismissClickListener;
import app.browser.download.DownloadActionCallback;
import app.browser.download.DownloadIdsLoader;
import app.browser.download.DownloadListAdapter;
import app.browser.download.DownloadMenuClickListener;
import app.browser.download.DownloadRemoveCallback;
import app.browser.download.ExpandAnimation;
import app.browser.download.FileTypeTable;
import app.browser.download.RenameClickListener;
import app.browser.download.ResumeTitleCallback;
import app.browser.download.SortMenuClickListener;
import app.browser.model.DownloadItem;
import app.browser.ui.HistoryItemViewHolder;
import app.browser.ui.util.FileUtils;

import com.applovin.mediation.ads.MaxAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renlario.web.browser.ActivityCreator;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Downloads screen. The upper list shows the rows of table "downloading" with their live status;
 * the lower one the finished files of the ids in "ids_table". Loading runs DownloadIdsLoader on a
 * worker, then DownloadDialogRunnable, DownloadLayoutInitializer and LoadDownloadsTask.
 */
public class DownloadActivity extends ActivityCreator implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, TaskAdapter.Listener, View.OnClickListener, Animation.AnimationListener {

    // Read by index: 0 id, 1 date, 2 name, 3 size.
    public static final String[] PROJECTION = {"_id", DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_SIZE};

    public SharedPreferences defaultPrefs;
    public SharedPreferences prefs;
    /**
     * Maps an original file path with every "/" removed to the name the file now has in the public
     * Downloads folder; read in the pre-API-29 branch of LoadDownloadsTask.
     */
    public SharedPreferences fileNamePreferences;
    public b.a.a.f fetch;
    public Uri treeUri;
    /**
     * Only one of these two lists is read, chosen by API level in LoadDownloadsTask.
     */
    public List<DownloadEntry> downloadEntries;
    public List<LegacyDownloadEntry> legacyEntries;
    public TextView processText;
    public TextView completedText;
    public RecyclerView taskRecycler;
    public ListView downloadList;
    public TaskAdapter taskAdapter;
    /**
     * In-progress rows; row taps and row menus index it by list position, and refreshDownloads
     * refills it in place.
     */
    public List<HistoryItemViewHolder> listItems;
    /**
     * Finished files; file taps and the rename item index it by position, and LoadDownloadsTask
     * fills and sorts it.
     */
    public List<DownloadItem> downloadItems;
    public DownloadListAdapter listAdapter;
    public ViewGroup contentContainer;
    public LinearLayout adContainer;
    public MaxAdView adView;
    public View rootLayout;
    public View progressView;
    public View emptyView;
    public final FileTypeTable fileTypes = new FileTypeTable();

    // Every status change and progress step redraws the in-progress rows.
    public final b.a.a.b_2 rowRefresher = new b.a.a.b_2() {
        // All five overrides do the same thing and ignore their arguments, so it does not matter
        // here which one fires.
        @Override
        public void b(b.a.a.c download, long etaInMilliseconds, long downloadedBytesPerSecond) {
            refreshRows();
        }

        @Override
        public void c(b.a.a.c download, b.a.a.e error, Throwable throwable) {
            refreshRows();
        }

        @Override
        public void m(b.a.a.c download) {
            refreshRows();
        }

        @Override
        public void q(b.a.a.c download) {
            refreshRows();
        }

        @Override
        public void x(b.a.a.c download) {
            refreshRows();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        prefs = getSharedPreferences("fileSize", MODE_PRIVATE);
        fileNamePreferences = getSharedPreferences("fileNames", MODE_PRIVATE);
        rootLayout = findViewById(R.id.rootLayout);
        contentContainer = findViewById(R.id.contentContainer);
        adContainer = findViewById(R.id.adContainer);
        progressView = findViewById(R.id.progressView);
        emptyView = findViewById(R.id.emptyView);
        findViewById(R.id.sortButton).setOnClickListener(new SortMenuClickListener(this));
        findViewById(R.id.menuButton).setOnClickListener(new DownloadMenuClickListener(this));
        findViewById(R.id.backButton).setOnClickListener(this);
        // fetch has to exist before onResume, which calls fetch.f() on it.
        fetch = b.a.a.f.a_4.a();
        // The loader gets a Handler on the main looper so it can hand its results back to the UI
        // thread.
        new Thread(new DownloadIdsLoader(this, new Handler(Looper.getMainLooper()))).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When fetch.f() returns true, the instance is replaced by a new one from b.a.a.f.a_4.a()
        // before rowRefresher is handed to it.
        if (fetch.f()) {
            fetch = b.a.a.f.a_4.a();
        }
        // fetch.j here and fetch.c in onPause receive the same rowRefresher object, which pairs
        // them over each resumed period.
        fetch.j(rowRefresher);
        // Redraws at once rather than waiting for the first callback.
        refreshRows();
    }

    @Override
    public void onPause() {
        fetch.c(rowRefresher);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Sets ActivityCreator's nextActivity to MainBrowser and finishes without calling
        // super.onBackPressed; the back button in onClick ends up here too.
        nextActivity = MainBrowser.class;
        finish();
    }

    public void refreshRows() {
        // listAdapter stays null until it is assigned, and rowRefresher can call this from
        // onResume on, which may be before loading has finished.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    // Reloads the in-progress rows from table "downloading" (ordered there by the "sort" preference).
    public void refreshDownloads() {
        // Opens a fresh database on the application context on each call and closes its helper
        // once the rows are copied out, before listItems is touched.
        DownloadDatabase database = new DownloadDatabase(getApplicationContext());
        database.setWritable(true);
        List<HistoryItemViewHolder> items = database.getDownloadItems();
        database.helper.close();
        // Calling clear and then addAll keeps the same list object, so anything already holding
        // listItems sees the new rows.
        listItems.clear();
        listItems.addAll(items);
    }

    // Orders the finished files like the rows: by name, or newest first. Touches no view, so it
    // may run on a worker.
    public void refreshList() {
        // Any sort value other than "file_name asc", including the default "mime_type desc",
        // orders by date, newest first: dates 5 and 9 put the 9 first.
        boolean byName = "file_name asc".equals(preferences.getString("sort", "mime_type desc"));
        // Names are compared case-sensitively with String.compareTo, so "Zip" sorts before
        // "apple".
        Collections.sort(downloadItems, byName ? (x, y) -> x.name.compareTo(y.name)
                : (x, y) -> Long.compare(y.date, x.date));
    }

    // The icon tells the kind of file, taken from its name.
    public void loadThumbnail(String fileName, RoundedImageView target) {
        // classifyFile returns an array whose element 1 is the category tested below. A null name
        // or a null result keeps the generic download icon, and an unknown category gets the edit
        // icon.
        String[] type = fileName == null ? null : fileTypes.classifyFile(fileName);
        int icon = R.drawable.icon_download;
        if (type != null) {
            switch (type[1]) {
                case "Audio": icon = android.R.drawable.ic_lock_silent_mode_off; break;
                case "Video": icon = android.R.drawable.ic_media_play; break;
                case "Image": icon = android.R.drawable.ic_menu_gallery; break;
                case "Archive": icon = android.R.drawable.ic_menu_save; break;
                default: icon = android.R.drawable.ic_menu_edit;
            }
        }
        target.setImageResource(icon);
    }

    public static String mimeType(String name) {
        // The extension is the text after the last dot, lower-cased: "Song.MP3" looks up "mp3",
        // and a name with no dot looks up the whole name.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }

    // Sets the list's height to all its rows, so the surrounding scroll view shows every one.
    public static void resizeListView(ListView listView) {
        // One row of custom_down_view2 is measured with no size limits, and its height is taken as
        // the height of every row.
        View row = LayoutInflater.from(listView.getContext()).inflate(R.layout.custom_down_view2, listView, false);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        row.measure(unspecified, unspecified);
        int count = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
        // Example: 4 rows of 150 px with 2 px dividers give 4 × 152 = 608 px; a list with no
        // adapter gets height 0.
        listView.getLayoutParams().height = count * (row.getMeasuredHeight() + listView.getDividerHeight());
        listView.requestLayout();
    }

    // Each header shows only while its list has rows; the empty text only when both are empty.
    public static void updateEmptyState(DownloadActivity activity) {
        boolean noRows = activity.listItems.isEmpty();
        boolean noFiles = activity.downloadItems.isEmpty();
        activity.processText.setVisibility(noRows ? View.GONE : View.VISIBLE);
        activity.completedText.setVisibility(noFiles ? View.GONE : View.VISIBLE);
        activity.emptyView.setVisibility(noRows && noFiles ? View.VISIBLE : View.GONE);
    }

    // Row tap pauses, resumes or retries the download.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listItems, so downloadList has to show those rows in the same order.
        fetch.i(listItems.get(position).type, new DownloadActionCallback(fetch, listItems.get(position)));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showItemMenu(position, view);
        return true;
    }

    public void showItemMenu(int position, View anchor) {
        // Relies on showMenu returning the menu of the shown popup; the d_pause item from that
        // menu goes to ResumeTitleCallback.
        Menu menu = showMenu(position, anchor, false);
        fetch.i(listItems.get(position).type, new ResumeTitleCallback(this, menu.findItem(R.id.d_pause)));
    }

    @Override
    public void onFileMenu(int position, View anchor) {
        showMenu(position, anchor, true);
    }

    // Rows get pause/resume and remove; finished files get rename.
    public Menu showMenu(int position, View anchor, boolean file) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenuInflater().inflate(R.menu.download_item_menu, popup.getMenu());
        Menu menu = popup.getMenu();
        // Rename applies only to finished files, and pause and remove only to rows, so
        // ItemMenuListener reads the matching list for each item.
        menu.findItem(R.id.d_pause).setVisible(!file);
        menu.findItem(R.id.d_remove).setVisible(!file);
        menu.findItem(R.id.d_rename).setVisible(file);
        popup.setOnMenuItemClickListener(new ItemMenuListener(this, position));
        popup.show();
        return menu;
    }

    @Override
    public void onFileClick(int position) {
        DownloadItem item = downloadItems.get(position);
        // From API 29 on, item.uri holds a content Uri string, and below that a file path,
        // matching how LoadDownloadsTask fills it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Uri.parse(item.uri) : Uri.fromFile(new File(item.uri));
        try {
            // ActivityNotFoundException, thrown when no app handles the type, is a
            // RuntimeException and so ends in the toast.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, item.fileType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            Toast.makeText(this, "No app can open this file", Toast.LENGTH_SHORT).show();
        }
    }

    // The positive button gets its own listener so that a refused name keeps the dialog open.
    public void showRenameDialog(DownloadItem item) {
        EditText input = new EditText(this);
        input.setText(item.name);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Rename").setView(input)
                .setPositiveButton("Rename", null).setNegativeButton("Cancel", null).show();
        // getButton returns the buttons only after show(), so these listeners are set afterwards
        // and replace the default dismiss-on-click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameClickListener(this, input, item, dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissClickListener(this, dialog));
    }

    // The back button leaves; a header folds its list away or unfolds it to the height it had.
    @Override
    public void onClick(View view) {
        if (view != processText && view != completedText) {
            onBackPressed();
            return;
        }
        // processText folds the in-progress ListView, and completedText folds the finished-files
        // RecyclerView.
        View section = view == processText ? downloadList : taskRecycler;
        Animation animation;
        if (section.getVisibility() == View.VISIBLE) {
            // The tag carries the height from the collapse to the later expand, which reads it
            // back as an Integer.
            section.setTag(section.getHeight());
            animation = new CollapseAnimation(section, section.getHeight());
        } else {
            section.setVisibility(View.VISIBLE);
            animation = new ExpandAnimation(section, (Integer) section.getTag());
        }
        // The animation runs for 300 ms, and this activity listens to it so that onAnimationEnd
        // can resize the list.
        animation.setDuration(300);
        animation.setAnimationListener(this);
        section.startAnimation(animation);
    }

    // ExpandAnimation ends on WRAP_CONTENT, which a list in a scroll view cannot use.
    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after either section's animation; only the ListView needs the fixed height, and
        // only while it is visible.
        if (downloadList.getVisibility() == View.VISIBLE) {
            resizeListView(downloadList);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // A finished download from API 29 on: its document Uri, source url and id.
    public static class DownloadEntry {
        /**
         * Queried with PROJECTION; its string form becomes the item's uri.
         */
        public final Uri uri;
        public final String url;
        public final int id;

        public DownloadEntry(Uri uri, String url, int id) {
            this.uri = uri;
            this.url = url;
            this.id = id;
        }
    }

    // A finished download below API 29: its id, file path and source url.
    public static class LegacyDownloadEntry {
        public final int id;
        /**
         * An absolute path, which with its slashes removed is also the key into
         * fileNamePreferences.
         */
        public final String file;
        public final String url;

        public LegacyDownloadEntry(int id, String file, String url) {
            this.id = id;
            this.file = file;
            this.url = url;
        }
    }

    /**
     * Acts on the item chosen from the popup for one position. Rename reads downloadItems, while
     * remove and pause/resume read listItems and go through fetch.i with the row's type.
     */
    public static class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {
        public final DownloadActivity activity;
        public final int position;

        public ItemMenuListener(DownloadActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.d_rename) {
                activity.showRenameDialog(activity.downloadItems.get(position));
                return true;
            }
            HistoryItemViewHolder row = activity.listItems.get(position);
            if (item.getItemId() == R.id.d_remove) {
                activity.fetch.i(row.type, new DownloadRemoveCallback(this, position));
            } else {
                // Any other item gets the same callback as a row tap, so d_pause behaves like
                // tapping the row.
                activity.fetch.i(row.type, new DownloadActionCallback(activity.fetch, row));
            }
            return true;
        }
    }

    /**
     * Reads both lists off the main thread, then attaches the adapters.
     */
    public static class LoadDownloadsTask extends AsyncTask<Void, Void, Void> {
        public final DownloadActivity activity;

        public LoadDownloadsTask(DownloadActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both lists are filled here, before onPostExecute attaches the adapters to the views.
            activity.refreshDownloads();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (DownloadEntry entry : activity.downloadEntries) {
                    // A file that can no longer be read is left out.
                    try (Cursor cursor = activity.getContentResolver().query(entry.uri, PROJECTION, null, null, null)) {
                        // A null cursor, or one with no row, is skipped quietly; an exception from
                        // the query lands in the catch.
                        if (cursor != null && cursor.moveToFirst()) {
                            // Columns are read by PROJECTION index: the name and its MIME type
                            // from 2, the formatted size from 3, the date from 1 and the id from
                            // 0, cast to int. The sixth argument is empty here, where legacy items
                            // carry their path.
                            activity.downloadItems.add(new DownloadItem(cursor.getString(2), FileUtils.formatSize(cursor.getLong(3)),
                                    cursor.getLong(1), (int) cursor.getLong(0), mimeType(cursor.getString(2)), "",
                                    entry.uri.toString(), entry.url));
                        }
                    } catch (Exception e) {
                        // Any exception skips only this entry, and the loop goes on with the next
                        // one.
                        Timber.d("File not found");
                    }
                }
            } else {
                for (LegacyDownloadEntry entry : activity.legacyEntries) {
                    // A file renamed here is looked up under the name RenameClickListener stored.
                    String renamed = activity.fileNamePreferences.getString(entry.file.replace("/", ""), null);
                    File file = renamed == null ? new File(entry.file)
                            : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), renamed);
                    // Files that no longer exist are left out, and every legacy item gets id -1.
                    if (file.exists()) {
                        activity.downloadItems.add(new DownloadItem(file.getName(), FileUtils.formatSize(file.length()),
                                file.lastModified(), -1, mimeType(file.getName()), entry.file, file.getAbsolutePath(), entry.url));
                    }
                }
            }
            // Sorting after both branches means the adapters receive the list already in order.
            activity.refreshList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so the views can be touched; the adapters, the views and
            // the header TextViews must already be set.
            activity.downloadList.setAdapter(activity.listAdapter);
            activity.taskRecycler.setAdapter(activity.taskAdapter);
            // Header taps are enabled only now, so a fold cannot start before the lists have
            // content and heights.
            activity.processText.setOnClickListener(activity);
            activity.completedText.setOnClickListener(activity);
            // Sizing needs the adapter's count, so it comes after setAdapter.
            resizeListView(activity.downloadList);
            updateEmptyState(activity);
        }
    }
}
