/*
 * Robolectric tests cover history from recording to deletion. One test finishes a page in a
 * browser tab and follows the recorded visit into the history screen and back. The others use open
 * to seed the history table with a chosen number of pages per day at fixed times, then start the
 * history screen directly. The tests check three things: that each later day gets a day row with
 * an empty URL, that the sticky header follows scrolling, and that selection by header, day row,
 * page row or select-all feeds a delete that first asks for confirmation. In every dialog here,
 * button_ok declines and button_cancel confirms.
 */
package com.renlario.web.browser.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.HistoryActivity;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

import app.browser.core.main.database.DownloadDatabase;
import app.browser.model.HistoryVisit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** History: pages finished in a tab are recorded; the history screen lists, opens, selects and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Today at 12:00 in local time, the base for all seeded visits.
     */
    static final long NOON = noon();

    /**
     * Only the hour and minute are set, so seconds and milliseconds keep their current values.
     * Starting from midday keeps each day's pages, which step back in minutes, inside that
     * calendar day.
     */
    static long noon() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    /** Stores rows[i] pages on day i (0 = today, 1 = yesterday …) as http://d<i>-<n>.test/. */
    static HistoryActivity open(int... rows) throws InterruptedException {
        DownloadDatabase db = new DownloadDatabase(RuntimeEnvironment.getApplication());
        db.setWritable(true);
        for (int day = 0; day < rows.length; day++) {
            for (int n = 0; n < rows[day]; n++) {
                ContentValues values = new ContentValues();
                values.put("title", "Page " + day + "-" + n);
                values.put("url", "http://d" + day + "-" + n + ".test/");
                // Day d and page n give NOON minus d days minus n minutes. For example, day 2,
                // page 9 is noon two days back, less 9 minutes, so page 0 is the newest of each
                // day.
                values.put("time", NOON - day * 86_400_000L - n * 60_000L);
                db.db.insert("history", null, values);
            }
        }
        db.helper.close();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Polls up to 100 times at 50 ms each, about 5 s, advancing the looper each time. It then
     * asserts the condition, so a timeout fails the test instead of surfacing later as a
     * NullPointerException.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Scrolls the activity's own list to the position and idles 100 ms so that layout creates the
     * holder; the row must be reachable by scrolling.
     */
    static View row(HistoryActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The action-mode buttons live in the window's decor view, not in the activity's content
     * layout.
     */
    static void clickAction(HistoryActivity activity, int id) {
        activity.getWindow().getDecorView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a button in the most recent dialog and runs what it posts.
     */
    static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static List<HistoryVisit> stored(Context context) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.setWritable(true);
        List<HistoryVisit> rows = db.readAll();
        db.helper.close();
        return rows;
    }

    /**
     * Formats the same noon-based day with the activity's own format, so the expected text matches
     * the header and the day rows.
     */
    static String day(HistoryActivity activity, int day) {
        return activity.dateFormat.format(NOON - day * 86_400_000L);
    }

    @Test
    public void finishedPageIsRecordedListedAndOpened() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the static tab list so the browser starts without tabs from earlier tests.
        MultiApplication.normalTabs.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainBrowser browser = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible().get();
        waitFor(() -> browser.settingsMenu != null && browser.currentTab != null);
        WebView webView = browser.currentTab.webView;
        webView.loadUrl("http://visited.test/");
        // The shadow WebView only records loadUrl, so the test calls the client's onPageFinished
        // itself to trigger recording.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://visited.test/");
        assertEquals("http://visited.test/", stored(app).get(0).url);

        // Opens the overflow menu, then its history entry, whose intent is used to build the
        // history screen.
        browser.findViewById(R.id.ic_more_vert_white).performClick();
        browser.settingsMenu.findViewById(R.id.hist_nav).performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.listLayout.getVisibility());
        // A single visit recorded just now puts today's date in the sticky header.
        assertEquals(activity.dateFormat.format(System.currentTimeMillis()), activity.dateHeader.getText().toString());

        row(activity, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("hist", open.getAction());
        assertEquals("http://visited.test/", open.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void daysUnderStickyHeaderAndHeaderSelectsDayInView() throws Exception {
        // open(3, 3, 10) holds 16 pages. Today's 3 occupy positions 0-2, the day row for yesterday
        // is at 3, and yesterday's pages are at 4-6. The day row for two days back is at 7, and
        // its 10 pages fill 8-17, for 18 items in all.
        HistoryActivity activity = open(3, 3, 10);
        List<HistoryVisit> items = activity.historyItems;
        // the first day is named by the header, each later day starts with a day row
        assertEquals(18, items.size());
        assertEquals("", items.get(3).url);
        assertEquals("", items.get(7).url);
        assertEquals("http://d1-0.test/", items.get(4).url);
        assertEquals(day(activity, 0), activity.dateHeader.getText().toString());
        View dayRow = row(activity, 7);
        assertEquals(day(activity, 2), ((android.widget.TextView) dayRow.findViewById(R.id.date_text)).getText().toString());

        RecyclerView list = activity.recyclerView;
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Scrolling 240 px brings position 4, yesterday's first page, to the top, and the header
        // switches to yesterday. Scrolling back 20 px returns it to today.
        list.scrollBy(0, 240);
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(day(activity, 1), activity.dateHeader.getText().toString());
        list.scrollBy(0, -20);
        assertEquals(day(activity, 0), activity.dateHeader.getText().toString());
        // Thirty 40 px steps, 1200 px in all, reach the last day. The header then shows the date
        // from two days back.
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, 40);
        }
        assertEquals(day(activity, 2), activity.dateHeader.getText().toString());

        // the header selects the day in view, here the last one, which runs to the end of the list
        activity.headerLayout.performClick();
        // The header tap's selection arrives asynchronously, so the test waits for the action
        // mode. The count of 10 covers that day's pages, up to position 17.
        waitFor(() -> activity.actionMode != null);
        assertEquals("10 selected", activity.actionMode.getTitle().toString());
        assertTrue(activity.adapter.selectedItems.get(17));
        // a second tap deselects that day: deleting another page then leaves the day's pages stored
        activity.headerLayout.performClick();
        waitFor(() -> "0 selected".equals(activity.actionMode.getTitle().toString()));
        assertTrue(!activity.adapter.selectedItems.get(17));
        // Selects today's first page and confirms the delete: 16 pages minus 1 leaves 15, and the
        // deselected day's 10 pages stay.
        row(activity, 0).performClick();
        clickAction(activity, R.id.delete_selected);
        answer(R.id.button_cancel);
        assertEquals(15, stored(activity).size());
    }

    @Test
    public void dayRowSelectsItsDayAndDeleteAsksFirst() throws Exception {
        // open(2, 2, 1) lays out today's pages at 0-1, yesterday's day row at 2 with pages at 3-4,
        // and the last day row at 5 with its page at 6. Tapping the day row at 2 selects
        // yesterday's 2 pages.
        HistoryActivity activity = open(2, 2, 1);
        row(activity, 2).performClick();
        waitFor(() -> activity.actionMode != null);
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        // a page row tapped while selecting flips only itself
        row(activity, 0).performClick();
        assertEquals("3 selected", activity.actionMode.getTitle().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        clickAction(activity, R.id.delete_selected);
        answer(R.id.button_ok); // "Cancel"
        // Declining keeps all 5 pages. Confirming then removes yesterday's 2 pages and today's
        // first, leaving d0-1 and d2-0.
        assertEquals(5, stored(activity).size());
        clickAction(activity, R.id.delete_selected);
        answer(R.id.button_cancel); // "Yes"
        List<HistoryVisit> rows = stored(activity);
        assertEquals(2, rows.size());
        assertEquals("http://d0-1.test/", rows.get(0).url);
        assertEquals("http://d2-0.test/", rows.get(1).url);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // yesterday's day row went with its pages
        assertEquals(3, activity.historyItems.size());
        assertEquals("", activity.historyItems.get(1).url);
    }

    @Test
    public void selectAllAndDeleteLeavesEmptyState() throws Exception {
        HistoryActivity activity = open(2, 1);
        // Position 1 is today's second page. Select-all then counts the 3 pages and leaves out the
        // day row.
        row(activity, 1).performLongClick();
        waitFor(() -> activity.actionMode != null);
        clickAction(activity, R.id.select_all);
        assertEquals("3 selected", activity.actionMode.getTitle().toString());
        clickAction(activity, R.id.delete_selected);
        answer(R.id.button_cancel);
        assertEquals(0, stored(activity).size());
        // With nothing stored, the list layout is hidden and the empty view is shown.
        assertEquals(View.GONE, activity.listLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void clearAllAsksFirst() throws Exception {
        HistoryActivity activity = open(1, 1);
        // The first dialog is declined, so both rows stay. The second is confirmed, which clears
        // the table and hides the clear-all button.
        activity.clearAllButton.performClick();
        answer(R.id.button_ok);
        assertEquals(2, stored(activity).size());
        activity.clearAllButton.performClick();
        answer(R.id.button_cancel);
        assertEquals(0, stored(activity).size());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.clearAllButton.getVisibility());
    }
}
