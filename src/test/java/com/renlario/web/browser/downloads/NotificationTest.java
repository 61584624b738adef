/*
 * Checks the notifications posted for downloads while the "push" preference is on. Each test
 * offers a file, picks out the NotificationViews entry that newly appears in
 * browser.downloadNotifications, and applies it to a fresh FrameLayout to read its text, icon and
 * progress as drawn. Download state is read back through downloadManager.i, taking what its
 * callback stored after the main looper is idled. setUp writes the preferences and the folder
 * grant before startApp, so the app starts with them.
 */
package com.renlario.web.browser.downloads;

import static com.renlario.web.browser.downloads.DownloadFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import app.browser.ui.NotificationViews;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Download notifications while "push" is on, their play/pause button and their tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    DownloadFixture fx;
    MainBrowser browser;

    @Before
    public void setUp() throws Exception {
        fx = new DownloadFixture();
        // Notifications on; one download at a time, so a second one waits in the queue.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("push", true).putString("max_tasks", "1").commit();
        // Picked before; the app takes the folder back from its persisted grant at start.
        DownloadFixture.pickFolder();
        browser = DownloadFixture.startApp();
    }

    @After
    public void tearDown() {
        fx.close(browser);
    }

    /** A page offers path; answers the notification views of the new download. */
    NotificationViews start(String path) throws InterruptedException {
        // Snapshots the ids present before the offer; the map can still be null if no download has
        // started yet.
        Set<Integer> before = browser.downloadNotifications == null ? new HashSet<>()
                : new HashSet<>(browser.downloadNotifications.keySet());
        fx.offer(browser, path);
        waitUntil("a notification", () -> browser.downloadNotifications != null
                && browser.downloadNotifications.size() > before.size());
        // Returns the first entry whose id was not in the snapshot; the error below is reached
        // only if none is new.
        for (NotificationViews views : browser.downloadNotifications.values()) {
            if (!before.contains(views.notificationId)) {
                return views;
            }
        }
        throw new AssertionError(path);
    }

    /** The notification's content as the system draws it. */
    View show(NotificationViews views) {
        Context host = RuntimeEnvironment.getApplication();
        // Applies the views anew on each call, so callers call show again to see later updates.
        return views.apply(host, new FrameLayout(host));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int icon(View view) {
        return shadowOf(((ImageView) view.findViewById(R.id.playN)).getDrawable()).getCreatedFromResId();
    }

    b.a.a.t status(int id) {
        b.a.a.t[] status = {null};
        // The one-element array lets the lambda store the value; the main looper is idled before
        // it is read.
        browser.downloadManager.i(id, d -> status[0] = d.z());
        ShadowLooper.idleMainLooper();
        return status[0];
    }

    Notification posted(int id) {
        return shadowOf(browser.getSystemService(NotificationManager.class)).getNotification(id);
    }

    // J-MB-26, J-DLB-3/4/5: progress, the play/pause button, completion.
    @Test
    public void notificationFollowsDownloadAndItsButtonPausesAndResumes() throws Exception {
        NotificationViews views = start("/slow/big.bin");
        int id = views.notificationId;
        // The speed label ends in "/s" only once a progress update has been drawn.
        waitUntil("progress", () -> text(show(views), R.id.networkSpeed).endsWith("/s"));
        View shown = show(views);
        assertEquals("big.bin", text(shown, R.id.fileNameN));
        assertTrue(text(shown, R.id.totalSiseN), text(shown, R.id.totalSiseN).matches("1[45]\\.\\d\\dKB / 29\\.30KB"));
        assertTrue(text(shown, R.id.timeLeft).endsWith("s left"));
        ProgressBar bar = shown.findViewById(R.id.progressBarN);
        assertFalse(bar.isIndeterminate());
        // 15000 or 16000 of 30000 bytes gives 50 or 53 percent, inside the range checked.
        assertTrue(bar.getProgress() >= 50 && bar.getProgress() < 100);
        // While downloading, the posted notification is ongoing.
        assertTrue((posted(id).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        shown.findViewById(R.id.playN).performClick();
        waitUntil("paused", () -> "Paused".equals(text(show(views), R.id.networkSpeed)));
        assertEquals(b.a.a.t.PAUSED, status(id));
        assertEquals(R.drawable.download_start_button, icon(show(views)));

        show(views).findViewById(R.id.playN).performClick();
        waitUntil("resumed", () -> status(id) == b.a.a.t.DOWNLOADING);
        assertEquals(R.drawable.download_pause_button, icon(show(views)));
        fx.release.countDown();
        waitUntil("completed", () -> "Completed".equals(text(show(views), R.id.networkSpeed)));
        shown = show(views);
        assertEquals("29.30KB", text(shown, R.id.totalSiseN));
        assertEquals(View.GONE, shown.findViewById(R.id.progressBarN).getVisibility());
        // Once completed, the download leaves the map and its last posted notification is no
        // longer ongoing.
        assertFalse(browser.downloadNotifications.containsKey(id));
        assertEquals(0, posted(id).flags & Notification.FLAG_ONGOING_EVENT);
    }

    // The failed (shown like a paused one, with the start button), queued and cancelled states.
    @Test
    public void failedQueuedAndCancelledNotifications() throws Exception {
        // /missing answers 404 on every request, so this download fails.
        NotificationViews failed = start("/missing/bad.bin");
        waitUntil("failed", () -> status(failed.notificationId) == b.a.a.t.FAILED
                && "Paused".equals(text(show(failed), R.id.networkSpeed)));
        assertEquals(R.drawable.download_start_button, icon(show(failed)));

        // one.bin takes the single download slot, so two.bin waits in the queue.
        start("/slow/one.bin");
        NotificationViews queued = start("/slow/two.bin");
        waitUntil("queued", () -> "Waiting in Queue".equals(text(show(queued), R.id.networkSpeed)));
        assertEquals(b.a.a.t.QUEUED, status(queued.notificationId));

        b.a.a.c[] record = {null};
        browser.downloadManager.i(queued.notificationId, d -> record[0] = d);
        ShadowLooper.idleMainLooper();
        // After g is given the queued record, the notification reads "Canceled" and its entry
        // leaves the map.
        browser.downloadListener.g(record[0]);
        ShadowLooper.idleMainLooper();
        assertEquals("Canceled", text(show(queued), R.id.networkSpeed));
        assertFalse(browser.downloadNotifications.containsKey(queued.notificationId));
    }

    // J-MB-27: tapping a notification brings the browser up, which opens the downloads screen.
    @Test
    public void tappingNotificationOpensDownloadsScreen() throws Exception {
        NotificationViews views = start("/slow/c.bin");
        show(views).findViewById(R.id.remoteParent).performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("saukarwa", tap.getAction());
        assertEquals(MainBrowser.class.getName(), tap.getComponent().getClassName());

        // The browser is in front (singleTask): paused, handed the intent, resumed.
        DownloadFixture.controller.pause().newIntent(tap).resume();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(DownloadActivity.class.getName(), opened.getComponent().getClassName());
    }
}
