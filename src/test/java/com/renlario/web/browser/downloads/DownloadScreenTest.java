/*
 * Tests the downloads screen end to end. Each test offers files to the current page through the
 * fixture's local server, opens the screen through the browser menu, then checks two lists: the
 * live rows in listItems/downloadList and the finished files in downloadItems/taskRecycler. Paths
 * under /file complete at once and end up as finished files. Paths under /slow stop after 16000 of
 * the 30000 bytes until the fixture's release latch is counted down, which keeps a row live for as
 * long as a test needs. The database checks open their own DownloadDatabase and close its helper
 * when done.
 */
package com.renlario.web.browser.downloads;

import static com.renlario.web.browser.downloads.DownloadFixture.pickPopupItem;
import static com.renlario.web.browser.downloads.DownloadFixture.popupItem;
import static com.renlario.web.browser.downloads.DownloadFixture.treeFile;
import static com.renlario.web.browser.downloads.DownloadFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.browser.core.main.database.DownloadDatabase;
import app.browser.model.DownloadItem;
import app.browser.ui.HistoryItemViewHolder;

import com.applovin.mediation.ads.MaxAdView;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;
import com.renlario.web.browser.utils.DownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** The downloads screen (utils.DownloadActivity) opened from the browser's menu. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    DownloadFixture fx;
    MainBrowser browser;

    @Before
    public void setUp() throws Exception {
        fx = new DownloadFixture();
        // Picked before; the app takes the folder back from its persisted grant at start.
        DownloadFixture.pickFolder();
        // startApp sets MainBrowser.downloadFolderUri back to null, so the folder these tests use
        // comes only from the grant that pickFolder persisted.
        browser = DownloadFixture.startApp();
    }

    @After
    public void tearDown() {
        // close counts the release latch down before stopping the server, so a /slow handler still
        // blocked in await can finish and its worker thread ends.
        fx.close(browser);
    }

    /** The page offers path; waits for its row in "downloading" or, from /file, its end. */
    void offer(String path) throws InterruptedException {
        // Counts rows in the "downloading" table and entries in the ids table before the offer;
        // the wait then compares against these counts.
        DownloadDatabase db = new DownloadDatabase(browser);
        db.setWritable(true);
        int rows = db.getDownloadItems().size();
        int ids = db.getDownloadIds().size();
        fx.offer(browser, path);
        // A /file download is over once it has an id entry and the in-progress row count is back
        // where it was; for example rows 0 and ids 0 before zeta.txt becomes rows 0 and ids 1. Any
        // other path is waited for only until its in-progress row appears.
        waitUntil(path, () -> path.startsWith("/file") ? db.getDownloadIds().size() > ids
                && db.getDownloadItems().size() == rows : db.getDownloadItems().size() > rows);
        db.helper.close();
    }

    /** Menu, then its downloads item; the screen shows once both lists are loaded. */
    DownloadActivity open() throws InterruptedException {
        browser.findViewById(R.id.ic_more_vert_white).performClick();
        browser.settingsMenu.findViewById(R.id.down_nav).performClick();
        // Robolectric records the started intent instead of launching it, so the screen is built
        // from that intent by hand after checking its target class.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, intent).setup().visible().get();
        waitUntil("the lists", () -> screen.downloadList != null && screen.downloadList.getAdapter() != null);
        // Runs what is still posted to the main looper once the adapter exists, so both lists are
        // filled before the test reads them.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static int icon(ImageView view) {
        // Compares by the resource id the drawable was created from, which the tests match against
        // R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The resource a row's thumbnail was set from (the rounded view turns it into its own drawable). */
    static int thumbnail(HistoryItemViewHolder row) {
        // Reads the private resource field because the view's drawable is a converted copy that no
        // longer carries the resource id.
        return ReflectionHelpers.getField(row.faviconView, "mResource");
    }

    static HistoryItemViewHolder row(DownloadActivity screen, String title) {
        // findFirst().get() throws NoSuchElementException when no row has the title, so a missing
        // row fails the test at the lookup.
        return screen.listItems.stream().filter(row -> title.equals(row.title)).findFirst().get();
    }

    static List<String> rows(DownloadActivity screen) {
        return screen.listItems.stream().map(row -> row.title).collect(Collectors.toList());
    }

    static List<String> files(DownloadActivity screen) {
        return screen.downloadItems.stream().map(item -> item.name).collect(Collectors.toList());
    }

    // J-DL-1, J-DL-3..7, J-DL-16: menu → downloads; rows with live status, finished files below
    // (a tap opens one).
    @Test
    public void opensFromMenuWithLiveRowsAndFinishedFiles() throws Exception {
        // zeta.txt completes before the screen opens, so it shows only among the finished files
        // and not among the live rows.
        offer("/file/zeta.txt");
        offer("/slow/alpha.bin");
        DownloadActivity screen = open();
        assertEquals(Arrays.asList("alpha.bin"), rows(screen));
        HistoryItemViewHolder row = row(screen, "alpha.bin");
        waitUntil("a bound row", () -> row.dateView != null && "Downloading".equals(text(row.dateView)));
        assertEquals("alpha.bin", text(row.titleView));
        // The row has received 15000 or 16000 bytes at this point. 15000/1024 gives 14.65KB,
        // 16000/1024 gives 15.62KB or 15.63KB, and 30000/1024 gives 29.30KB, hence the pattern.
        assertTrue(text(row.urlView), text(row.urlView).matches("1[45]\\.\\d\\dKB / 29\\.30KB"));
        assertEquals(View.VISIBLE, row.spinner.getVisibility());
        assertEquals(R.drawable.download_pause_button, icon(row.iconView));

        assertEquals(Arrays.asList("zeta.txt"), files(screen));
        // Position 0 holds zeta.txt because it is the only finished file.
        View file = screen.taskRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("zeta.txt", text(file.findViewById(R.id.fileNameD)));
        assertEquals("29.30KB", text(file.findViewById(R.id.sizeD)));
        file.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The fixture's provider uses a file's name as its document id, so the view intent points
        // at the tree URI plus /document/zeta.txt.
        assertEquals(DownloadFixture.TREE + "/document/zeta.txt", view.getData().toString());
        assertEquals(View.VISIBLE, screen.processText.getVisibility());
        assertEquals(View.VISIBLE, screen.completedText.getVisibility());
        assertEquals(View.GONE, screen.emptyView.getVisibility());

        // Lets the slow handler write the remaining 14000 bytes, so alpha.bin can reach 100
        // percent.
        fx.release.countDown();
        waitUntil("done", () -> "Done".equals(text(row.dateView)));
        assertEquals(100, row.progressBar.getProgress());
        assertEquals("29.30KB / 29.30KB", text(row.urlView));
    }

    // J-DL-8..11 and the status labels: row tap pauses, the row menu resumes and removes, a tap
    // on a failed row retries it.
    @Test
    public void rowTapAndRowMenuPauseResumeRetryAndRemove() throws Exception {
        // The first /flaky request is answered with 404, so beta.bin fails, while later requests
        // return the whole file.
        offer("/flaky/beta.bin");
        offer("/slow/alpha.bin");
        offer("/slow/gamma.bin");
        offer("/slow/delta.bin");
        DownloadActivity screen = open();
        HistoryItemViewHolder alpha = row(screen, "alpha.bin");
        HistoryItemViewHolder beta = row(screen, "beta.bin");
        HistoryItemViewHolder delta = row(screen, "delta.bin");
        waitUntil("labels", () -> alpha.dateView != null && "Downloading".equals(text(alpha.dateView))
                && "Error".equals(text(beta.dateView)) && "Waiting in Queue".equals(text(delta.dateView)));
        assertEquals(R.drawable.download_start_button, icon(beta.iconView));

        int position = screen.listItems.indexOf(alpha);
        // Pausing alpha.bin frees its slot, which is why the wait also expects the queued
        // delta.bin to start downloading.
        screen.downloadList.performItemClick(null, position, position);
        waitUntil("paused", () -> "Paused".equals(text(alpha.dateView)) && "Downloading".equals(text(delta.dateView)));
        assertEquals(R.drawable.download_start_button, icon(alpha.iconView));

        alpha.deleteIconView.performClick();
        // The row menu of a live download has no rename item; only finished files offer one.
        assertNull(popupItem(R.id.d_rename));
        // Waits because the pause item's title may change to "Resume" only after the paused state
        // reaches the row.
        waitUntil("the resume title", () -> "Resume".equals(popupItem(R.id.d_pause).getTitle().toString()));
        pickPopupItem(R.id.d_pause);
        // Resuming puts the row back in the queue rather than straight into downloading, since
        // delta.bin now holds the slot it gave up.
        waitUntil("queued again", () -> "Waiting in Queue".equals(text(alpha.dateView)));

        position = screen.listItems.indexOf(beta);
        // Tapping the failed row retries it, and the retry is served the whole file by the /flaky
        // handler.
        screen.downloadList.performItemClick(null, position, position);
        fx.release.countDown();
        waitUntil("all done", () -> "Done".equals(text(beta.dateView)) && "Done".equals(text(alpha.dateView)));

        // The row's type holds the download id that the database checks and fetch.i take below.
        int id = alpha.type;
        alpha.deleteIconView.performClick();
        pickPopupItem(R.id.d_remove);
        waitUntil("removed", () -> !rows(screen).contains("alpha.bin"));
        DownloadDatabase db = new DownloadDatabase(browser);
        db.setWritable(true);
        assertFalse(db.exists(id) || db.hasDownload(id));
        db.helper.close();
        // The holder starts with a non-null marker, so the assertion passes only if the callback
        // ran and was handed null.
        Object[] record = {"unset"};
        screen.fetch.i(id, d -> record[0] = d);
        ShadowLooper.idleMainLooper();
        assertNull(record[0]);
    }

    // J-DL-3: a row view the list hands back for another download shows that download's thumbnail.
    @Test
    public void reusedRowShowsTheThumbnailOfItsNewDownload() throws Exception {
        offer("/slow/pack.zip");
        offer("/slow/tune.mp3");
        DownloadActivity screen = open();
        HistoryItemViewHolder tune = row(screen, "tune.mp3");
        waitUntil("bound rows", () -> tune.faviconView != null && row(screen, "pack.zip").faviconView != null);
        // Each bound row keeps a thumbnail resource chosen for its download, and the test tells
        // them apart by that resource.
        assertEquals(android.R.drawable.ic_lock_silent_mode_off, thumbnail(tune));
        View tuneRow = screen.downloadList.getChildAt(rows(screen).indexOf("tune.mp3"));
        assertEquals(tune, tuneRow.getTag());
        // Passing tune.mp3's view as the convert view for pack.zip's position makes the adapter
        // rebind that same view and its tagged holder, so the holder now shows pack.zip's
        // thumbnail.
        View reused = screen.listAdapter.getView(rows(screen).indexOf("pack.zip"), tuneRow, screen.downloadList);
        assertEquals(android.R.drawable.ic_menu_save, thumbnail(tune));
        assertEquals(tuneRow, reused);
    }

    // J-DL-12 and its checks: empty name, too short, name taken, then a good name.
    @Test
    public void renameFinishedFileChecksTheName() throws Exception {
        // keep.txt exists first so that renaming to it hits the taken-name check.
        offer("/file/keep.txt");
        offer("/file/zeta.txt");
        DownloadActivity screen = open();
        AlertDialog dialog = renameDialog(screen, "zeta.txt");
        EditText input = DownloadFixture.find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("zeta.txt", text(input));
        // The empty name and the two-letter name are each refused with a toast, and the dialog
        // stays open for another try.
        for (String[] refused : new String[][]{{"", "Name cannot be empty"}, {"ab", "Name is too shot"}}) {
            input.setText(refused[0]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // A taken name passes the dialog's checks and closes it; the refusal arrives later as a
        // toast, and the file keeps its old name.
        input.setText("keep.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitUntil("refusal", () -> "File with the same name already exist".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(treeFile("zeta.txt").exists());

        dialog = renameDialog(screen, "zeta.txt");
        DownloadFixture.find(dialog.getWindow().getDecorView(), EditText.class).setText("new.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("renamed", () -> "File renamed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.progressView.getVisibility());
        assertTrue(files(screen).contains("new.txt") && !files(screen).contains("zeta.txt"));
        assertTrue(treeFile("new.txt").exists() && !treeFile("zeta.txt").exists());
    }

    // J-DL-12: the finished rename replaces the file's entry on the main thread, not the worker's.
    @Test
    public void renameChangesTheListOnTheMainThread() throws Exception {
        offer("/file/zeta.txt");
        DownloadActivity screen = open();
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // Replaces the list with one that records, for each add, whether it ran on the main
        // looper's thread.
        screen.downloadItems = new ArrayList<DownloadItem>(screen.downloadItems) {
            @Override
            public boolean add(DownloadItem item) {
                onMain.add(Looper.getMainLooper().isCurrentThread());
                return super.add(item);
            }
        };
        AlertDialog dialog = renameDialog(screen, "zeta.txt");
        DownloadFixture.find(dialog.getWindow().getDecorView(), EditText.class).setText("new.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("renamed", () -> "File renamed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("new.txt"), files(screen));
        // Exactly one add happened, and it ran on the main thread.
        assertEquals(Arrays.asList(true), onMain);
    }

    AlertDialog renameDialog(DownloadActivity screen, String name) {
        int position = files(screen).indexOf(name);
        // Opens the options menu of the finished file's row; this menu has no pause item, and its
        // rename item opens the dialog returned here.
        screen.taskRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.options).performClick();
        assertNull(popupItem(R.id.d_pause));
        pickPopupItem(R.id.d_rename);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // J-DL-13 and the orders: by time newest first (the default), by name A to Z.
    @Test
    public void sortByNameOrByTime() throws Exception {
        offer("/file/x.txt");
        offer("/file/y.txt");
        // Fixed modification times make y.txt newer than x.txt, whatever order the files were
        // written in.
        treeFile("x.txt").setLastModified(1000000L);
        treeFile("y.txt").setLastModified(2000000L);
        offer("/slow/a.bin");
        // The pause gives b.bin a later start than a.bin, so newest-first puts b.bin first.
        Thread.sleep(10);
        offer("/slow/b.bin");
        DownloadActivity screen = open();
        assertEquals(Arrays.asList("b.bin", "a.bin"), rows(screen));
        assertEquals(Arrays.asList("y.txt", "x.txt"), files(screen));

        screen.findViewById(R.id.sortButton).performClick();
        assertTrue(popupItem(R.id.sort_by_time).isChecked());
        assertFalse(popupItem(R.id.sort_by_name).isChecked());
        pickPopupItem(R.id.sort_by_name);
        // Choosing name order is persisted as the "sort" preference with the value "file_name
        // asc".
        assertEquals("file_name asc", screen.preferences.getString("sort", null));
        assertEquals(Arrays.asList("a.bin", "b.bin"), rows(screen));
        assertEquals(Arrays.asList("x.txt", "y.txt"), files(screen));

        screen.findViewById(R.id.sortButton).performClick();
        assertTrue(popupItem(R.id.sort_by_name).isChecked());
        pickPopupItem(R.id.sort_by_time);
        assertEquals(Arrays.asList("b.bin", "a.bin"), rows(screen));
        assertEquals(Arrays.asList("y.txt", "x.txt"), files(screen));
    }

    // J-DL-6, J-DL-14 and the empty state: the banner placeholder shows unless remove_ads_key is
    // set; the menu's settings item opens Settings.
    @Test
    public void emptyScreenWithBannerAndSettingsItem() throws Exception {
        DownloadActivity screen = open();
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertEquals(View.GONE, screen.processText.getVisibility());
        assertEquals(View.GONE, screen.completedText.getVisibility());
        // Without remove_ads_key, the container holds exactly one banner view.
        assertEquals(1, screen.adContainer.getChildCount());
        assertTrue(screen.adContainer.getChildAt(0) instanceof MaxAdView);

        screen.findViewById(R.id.menuButton).performClick();
        pickPopupItem(R.id.d_setting);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, intent.getAction());

        // commit writes synchronously, so the freshly built screen below already sees the flag and
        // adds no banner.
        browser.getSharedPreferences("fileSize", 0).edit().putBoolean("remove_ads_key", true).commit();
        assertEquals(0, open().adContainer.getChildCount());
    }
}
