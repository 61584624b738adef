/*
 * Robolectric tests of MainBrowser's tab switcher. start launches the activity as the launcher
 * does and waits, through StartIntentsTest.waitFor, for a first tab with an id. openSwitcher taps
 * the tab-count button and returns the list for the current mode, plus adds a tab with the
 * switcher's "+" button, and card fetches a card's view by adapter position. Each test checks the
 * shared state that opening, switching, closing, closing all, private mode and dragging leave
 * behind: the static MultiApplication tab lists, MainBrowser.currentTabIndex, preferences,
 * thumbnail files and the restore rows read by StartIntentsTest.savedTabRows.
 */
package com.renlario.web.browser.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.browser.helper.ItemTouchCallback;
import app.browser.tab.TabFragment;

/** The tab switcher: new, switch, close (button, swipe, all), private tabs, counts, thumbnails, reorder. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * The application context is used for the launcher intent and to find thumbnail files.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The activity under test, set by start, which each test must call first.
     */
    private MainBrowser b;

    private void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        b = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible().get();
        // The first tab gets its id after setup, and plus and the restore-row checks depend on ids
        // being assigned.
        StartIntentsTest.waitFor(() -> b.currentTab != null && b.currentTab.tabId != -1 && b.tabAdapter != null
                && b.tabCountText != null);
    }

    private static void idle() {
        // One second of looper time lets the posted and delayed UI work of a tap finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the tab-count button of the toolbar. */
    private RecyclerView openSwitcher() {
        b.menuImageButton.performClick();
        idle();
        // The switcher is shown by putting tabsLayout as the only child of fragmentContainer, and
        // switcherClosed checks the reverse.
        assertEquals(View.VISIBLE, b.fragmentContainer.getVisibility());
        assertSame(b.tabsLayout, b.fragmentContainer.getChildAt(0));
        // In private mode the cards are in privateTabsList, so callers get the list that matches
        // the mode.
        return b.isPrivateMode() ? b.privateTabsList : b.normalTabsList;
    }

    private void switcherClosed() {
        assertEquals(View.GONE, b.fragmentContainer.getVisibility());
        // Closed means the container is hidden and also emptied of the switcher layout.
        assertEquals(0, b.fragmentContainer.getChildCount());
    }

    /** "+" in the switcher; waits for the new tab's id. */
    private TabFragment plus() {
        openSwitcher();
        // Inside the switcher, shareButton is the "+" that opens a new tab and closes the
        // switcher.
        b.shareButton.performClick();
        idle();
        TabFragment tab = b.currentTab;
        // The tab is held in a local because the lambda needs an effectively final variable, and
        // currentTab can change later.
        StartIntentsTest.waitFor(() -> tab.tabId != -1);
        return tab;
    }

    private View card(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position the list has not laid out,
        // so callers pick positions that are on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // J-MB-6, J-MB-7/J-TAB-1, J-MB-14/J-UIMZ-27: "+" opens a new tab that gets an id and a restore row.
    @Test
    public void plusOpensNewTab() {
        start();
        TabFragment first = b.currentTab;
        RecyclerView list = openSwitcher();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Only the starting tab has a card.
        assertEquals(1, list.getAdapter().getItemCount());
        b.shareButton.performClick();
        idle();
        switcherClosed();
        TabFragment tab = b.currentTab;
        assertNotSame(first, tab);
        assertEquals(List.of(first, tab), MultiApplication.normalTabs);
        assertEquals("2", b.tabCountText.getText().toString());
        StartIntentsTest.waitFor(() -> tab.tabId != -1);
        // Ids are consecutive: if the first tab has id 5, the new one gets 6.
        assertEquals(first.tabId + 1, tab.tabId);
        // The last id handed out is stored under "tabId".
        assertEquals(tab.tabId, b.preferences.getInt("tabId", -1));
        // Each normal tab has a restore row, in opening order.
        assertEquals(List.of(first.tabId, tab.tabId), StartIntentsTest.savedTabRows());
    }

    // J-MB-8/J-TABS-1/2/J-MB-40: the switcher shows a card per tab with title and thumbnail; a tap switches.
    @Test
    public void cardsShowThumbnailsAndTapSwitches() {
        start();
        TabFragment first = b.currentTab;
        TabFragment second = plus();
        RecyclerView list = openSwitcher();
        // The title is stored under "title" plus the tab id, and the thumbnail is a file in the
        // app's files directory named by the id.
        assertEquals("Home", b.preferences.getString("title" + second.tabId, null));
        assertTrue(app.getFileStreamPath(String.valueOf(second.tabId)).exists());
        View card = card(list, 1);
        assertEquals("Home", ((TextView) card.findViewById(R.id.album_title)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.album_cover)).getDrawable());
        assertEquals(2, list.getAdapter().getItemCount());

        // A tap on a card's cover switches to that tab.
        card(list, 0).findViewById(R.id.album_cover).performClick();
        idle();
        switcherClosed();
        assertSame(first, b.currentTab);
        // lastOpenTab stores the list index, not the tab id, so the first tab gives 0.
        assertEquals(0, b.preferences.getInt("lastOpenTab", -1));
        assertTrue(first.hasLoaded);
        // hasLoaded is true for the tab switched to and false for the tab left.
        assertFalse(second.hasLoaded);
    }

    // J-MB-9/J-TABS-3/5: a tab closes by its button and by a swipe; its restore row goes with it.
    @Test
    public void closeByButtonAndBySwipe() {
        start();
        TabFragment first = b.currentTab;
        TabFragment second = plus();
        RecyclerView list = openSwitcher();
        // The close button on card 1 removes the second tab, and the first tab is shown.
        card(list, 1).findViewById(R.id.album_close).performClick();
        idle();
        assertEquals(List.of(first), MultiApplication.normalTabs);
        assertSame(first, b.currentTab);
        // The closed tab's restore row is deleted with it.
        assertEquals(List.of(first.tabId), StartIntentsTest.savedTabRows());
        assertEquals("1", b.tabCountText.getText().toString());

        // The swipe is made by calling onSwiped on a callback for the same adapter, not by
        // simulating a gesture.
        new ItemTouchCallback(b.tabAdapter).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        idle();
        // the last tab gone, a new blank one takes its place
        assertEquals(1, MultiApplication.normalTabs.size());
        TabFragment fresh = b.currentTab;
        assertNotSame(first, fresh);
        StartIntentsTest.waitFor(() -> fresh.tabId != -1);
        // Only the replacement tab has a row, and the old tab's row is gone.
        assertEquals(List.of(fresh.tabId), StartIntentsTest.savedTabRows());
        switcherClosed();
    }

    // Rule: after a close the tab left of it is shown; closing the first shows the new first.
    @Test
    public void tabShownAfterAClose() {
        start();
        TabFragment a = b.currentTab;
        TabFragment bTab = plus();
        TabFragment c = plus();
        TabFragment d = plus();
        RecyclerView list = openSwitcher();
        assertEquals(List.of(a, bTab, c, d), MultiApplication.normalTabs);
        // Closing c at index 2 shows the tab to its left, bTab at index 1, even though d was
        // current.
        card(list, 2).findViewById(R.id.album_close).performClick();
        idle();
        assertSame(bTab, b.currentTab);
        assertEquals(1, MainBrowser.currentTabIndex);
        // Closing a at index 0 has no tab to its left, so the new first tab, bTab, is shown at
        // index 0.
        card(list, 0).findViewById(R.id.album_close).performClick();
        idle();
        assertEquals(List.of(bTab, d), MultiApplication.normalTabs);
        assertSame(bTab, b.currentTab);
        assertEquals(0, MainBrowser.currentTabIndex);
        // After the second close the list is bTab, d. Closing d at index 1 leaves bTab shown.
        card(list, 1).findViewById(R.id.album_close).performClick();
        idle();
        assertEquals(List.of(bTab), MultiApplication.normalTabs);
        assertSame(bTab, b.currentTab);
        assertEquals("1", b.tabCountText.getText().toString());
    }

    // J-MB-10/J-BR-6: "close all" asks first; "Cancel" keeps the tabs, "Yes" closes them and opens a blank one.
    @Test
    public void closeAllAsksFirst() {
        start();
        TabFragment first = b.currentTab;
        TabFragment second = plus();
        openSwitcher();
        // tabsIcon only opens the confirmation dialog and closes nothing by itself.
        b.tabsIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tests go by label. The view with id button_ok carries "Cancel" and keeps the tabs,
        // and the view with id button_cancel carries "Yes" and closes them.
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.button_ok)).getText().toString());
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(List.of(first, second), MultiApplication.normalTabs);

        b.tabsIcon.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.button_cancel)).getText().toString());
        dialog.findViewById(R.id.button_cancel).performClick();
        idle();
        assertEquals("All tabs closed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MultiApplication.normalTabs.size());
        TabFragment fresh = b.currentTab;
        assertFalse(fresh == first || fresh == second);
        // Closing all also deletes the closed tabs' thumbnail files.
        assertFalse(app.getFileStreamPath(String.valueOf(second.tabId)).exists());
        StartIntentsTest.waitFor(() -> fresh.tabId != -1);
        // The restore table ends with the blank tab's row only.
        assertEquals(List.of(fresh.tabId), StartIntentsTest.savedTabRows());
        switcherClosed();
    }

    // J-MB-11/12/13: the private toggle swaps the lists; private tabs are counted apart and never saved.
    @Test
    public void privateTabsAndToggle() {
        start();
        TabFragment normal = b.currentTab;
        openSwitcher();
        // The "more" button only shows a toast.
        b.tabsLayout.findViewById(R.id.more).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        // incognitoIcon switches the switcher to private mode. It hides the normal list and
        // inflates incognitoStub.
        b.incognitoIcon.performClick();
        idle();
        assertTrue(b.isPrivateMode());
        assertEquals(View.GONE, b.normalTabsList.getVisibility());
        assertNotNull(b.incognitoStub);
        b.shareButton.performClick();
        idle();
        switcherClosed();
        TabFragment secret = b.currentTab;
        assertEquals(List.of(secret), MultiApplication.privateTabs);
        assertEquals(List.of(normal), MultiApplication.normalTabs);
        // The count shows only the tabs of the current mode, so it reads 1 while two tabs exist.
        assertEquals("1", b.tabCountText.getText().toString());
        StartIntentsTest.waitFor(() -> secret.tabId != -1);
        // The private tab has an id but no restore row.
        assertEquals(List.of(normal.tabId), StartIntentsTest.savedTabRows());

        RecyclerView list = openSwitcher();
        assertSame(b.privateTabsList, list);
        assertEquals(1, list.getAdapter().getItemCount());
        b.incognitoIcon.performClick();
        idle();
        assertFalse(b.isPrivateMode());
        assertEquals(View.VISIBLE, b.normalTabsList.getVisibility());
        assertEquals(View.GONE, b.privateTabsList.getVisibility());
        // After private mode is switched off, a tap on a normal card shows that tab again.
        card(b.normalTabsList, 0).findViewById(R.id.album_cover).performClick();
        idle();
        assertSame(normal, b.currentTab);
        switcherClosed();
        openSwitcher();
        // menuIcon closes the switcher and leaves the current tab as it is.
        b.menuIcon.performClick();
        idle();
        switcherClosed();
    }

    // J-TABS-3: a second tap on a private card already closing (its holder has no position) does nothing.
    @Test
    public void tapsOnAClosingPrivateCardDoNothing() {
        start();
        openSwitcher();
        b.incognitoIcon.performClick();
        idle();
        b.shareButton.performClick();
        idle();
        TabFragment first = b.currentTab;
        StartIntentsTest.waitFor(() -> first.tabId != -1);
        TabFragment second = plus();
        RecyclerView list = openSwitcher();
        assertEquals(List.of(first, second), MultiApplication.privateTabs);
        View card = card(list, 1);
        // The second close and the cover tap come while the first close is still pending.
        card.findViewById(R.id.album_close).performClick();
        card.findViewById(R.id.album_close).performClick();
        card.findViewById(R.id.album_cover).performClick();
        idle();
        // Only one tab was removed, and the remaining private tab is shown.
        assertEquals(List.of(first), MultiApplication.privateTabs);
        assertSame(first, b.currentTab);
    }

    // J-TABS-4: a finger moving on a card starts a drag; the drop reorders the tabs.
    @Test
    public void dragReordersTabs() {
        start();
        TabFragment first = b.currentTab;
        TabFragment second = plus();
        TabFragment third = plus();
        RecyclerView list = openSwitcher();
        RecyclerView.ViewHolder from = list.findViewHolderForAdapterPosition(0);
        // A single MOVE touch on the card is enough to start the drag.
        from.itemView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        ItemTouchCallback callback = new ItemTouchCallback(b.tabAdapter);
        // onMove from position 0 to 2 accepts the move.
        assertTrue(callback.onMove(list, from, list.findViewHolderForAdapterPosition(2)));
        // clearView ends the drag. The first tab has moved to the end, which gives second, third,
        // first.
        callback.clearView(list, from);
        assertEquals(List.of(second, third, first), MultiApplication.normalTabs);
        idle();
        card(list, 2).findViewById(R.id.album_cover).performClick();
        idle();
        assertSame(first, b.currentTab);
        // lastOpenTab holds the first tab's new index, 2, not its old index 0.
        assertEquals(2, b.preferences.getInt("lastOpenTab", -1));
    }
}
