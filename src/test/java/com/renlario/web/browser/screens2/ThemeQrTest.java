/*
 * Robolectric tests for two screens opened from the browser activity: the wallpaper grid
 * (ActivityTheme) and the QR scanner. Most tests start the browser with SettingsTest.startApp and
 * build the second activity from the intent the browser starts. They act on that activity, pass
 * the intent it starts back into the same browser controller through deliver, and check what the
 * browser shows or stores. marked reads which laid-out grid row shows the check. The last test
 * builds scanners directly to play each answer to the camera permission request.
 */
package com.renlario.web.browser.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renlario.web.browser.ActivityTheme;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.QR_CodeScannerActivity;
import com.renlario.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** Wallpapers (ActivityTheme) and the QR scanner, both reached from the browser. */
@RunWith(RobolectricTestRunner.class)
public class ThemeQrTest {

    /**
     * Mirrors how Android hands an intent to a running activity: pause, onNewIntent, resume. It
     * then idles the main looper for 300 ms of Robolectric's clock, so work the browser posted or
     * delayed up to that long has run before the caller asserts.
     */
    static void deliver(ActivityController<MainBrowser> c, Intent intent) {
        c.pause().newIntent(intent).resume();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    // J-THM-1..2, J-UIMZ-32
    @Test
    public void pickedWallpaperIsAppliedByTheBrowser() {
        ActivityController<MainBrowser> c = SettingsTest.startApp();
        MainBrowser browser = c.get();
        Intent open = SettingsTest.fromMenu(browser, R.id.pdf_nav);
        ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class, open).setup().visible().get();
        RecyclerView grid = theme.findViewById(R.id.recyclerView);
        // Eight wallpapers, adapter positions 0 to 7.
        assertEquals(8, grid.getAdapter().getItemCount());
        // The default (5th) wallpaper is marked as current, in the lower rows; no row at the top is.
        grid.scrollBy(0, 3000);
        assertEquals(4, marked(grid));
        // Back at the top, the next assertion checks that child 0 is adapter position 0, so child
        // index and adapter position match for the click below.
        grid.scrollBy(0, -3000);
        assertEquals(-1, marked(grid));
        assertEquals(0, grid.getChildAdapterPosition(grid.getChildAt(0)));

        // Child 1 is adapter position 1, stored below as comfort_wallpaper2.jpg. Position n maps
        // to file number n + 1, just as position 0 pairs with comfort_wallpaper1.jpg in the next
        // test.
        grid.getChildAt(1).findViewById(R.id.wallpaper).performClick();
        Intent back = shadowOf(theme).getNextStartedActivity();
        assertEquals(MainBrowser.class.getName(), back.getComponent().getClassName());
        assertEquals("change_wallpaper", back.getAction());
        assertTrue(theme.isFinishing());

        // Read before delivering because the wait compares against it: one step of adCounter is
        // taken as the sign that the browser handled change_wallpaper.
        int counter = browser.adCounter;
        deliver(c, back);
        SettingsTest.waitFor(() -> browser.adCounter == counter + 1);
        assertEquals("comfort_wallpaper2.jpg", PreferenceManager.getDefaultSharedPreferences(browser).getString("wallpaper", null));
        assertNotNull(browser.getWindow().getDecorView().getBackground());
    }

    // J-THM-1: with the first wallpaper in use, the rows scrolled in below do not show its check.
    @Test
    public void checkStaysWithTheWallpaperInUseWhileScrolling() {
        ActivityController<MainBrowser> c = SettingsTest.startApp();
        // Stored before ActivityTheme is built so that its grid starts with position 0 as current.
        // apply() updates the in-memory preferences at once, so the pending disk write does not
        // matter.
        PreferenceManager.getDefaultSharedPreferences(c.get()).edit().putString("wallpaper", "comfort_wallpaper1.jpg").apply();
        Intent open = SettingsTest.fromMenu(c.get(), R.id.pdf_nav);
        ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class, open).setup().visible().get();
        RecyclerView grid = theme.findViewById(R.id.recyclerView);
        assertEquals(0, marked(grid));
        // Rows scrolled in below may reuse the view that showed position 0. The check must be
        // cleared when such a view is rebound, so no visible row may be marked.
        grid.scrollBy(0, 3000);
        assertEquals(-1, marked(grid));
        grid.scrollBy(0, -3000);
        assertEquals(0, marked(grid));
    }

    /** The one position among the laid-out rows showing the check (-1: none; fails on two). */
    static int marked(RecyclerView grid) {
        // Runs whatever is still queued on the main looper, so the rows read here reflect the
        // latest scroll.
        ShadowLooper.idleMainLooper();
        int found = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (row.findViewById(R.id.checked).getVisibility() == View.VISIBLE) {
                assertEquals(-1, found);
                // The child index is only the layout slot; callers compare adapter positions.
                found = grid.getChildAdapterPosition(row);
            }
        }
        return found;
    }

    // J-QR-1, 2, 4, 5, 6, J-UIMZ-15
    @Test
    public void grantedCameraScansFlashesAndHandsTheCodeToTheBrowser() {
        ActivityController<MainBrowser> c = SettingsTest.startApp();
        MainBrowser browser = c.get();
        // Granted before the scanner exists, so its setup finds the camera allowed and creates
        // scannerView, unlike the refused test where it stays null.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        browser.findViewById(R.id.qr_activity).performClick();
        Intent open = shadowOf(browser).getNextStartedActivity();
        ActivityController<QR_CodeScannerActivity> qc = Robolectric.buildActivity(QR_CodeScannerActivity.class, open).setup();
        QR_CodeScannerActivity qr = qc.get();
        assertNotNull(qr.scannerView);

        // Each click toggles flashState between On and Off.
        qr.floatingButton.performClick();
        assertEquals("On", qr.flashState);
        qr.floatingButton.performClick();
        assertEquals("Off", qr.flashState);

        // Leaving and coming back restarts the camera once.
        qc.pause();
        assertTrue(qr.paused && qr.cameraRequested);
        qc.resume();
        assertFalse(qr.paused || qr.cameraRequested);

        // For a URL result, the scanner starts an intent with action hist and finishes. Delivered
        // to the browser, that intent loads the URL in the current tab's WebView.
        qr.handleResult(new Result("https://scanned.example/page", null, null, BarcodeFormat.QR_CODE));
        Intent scanned = shadowOf(qr).getNextStartedActivity();
        assertEquals("hist", scanned.getAction());
        assertTrue(qr.isFinishing());
        deliver(c, scanned);
        assertEquals("https://scanned.example/page", shadowOf(browser.currentTab.webView).getLastLoadedUrl());

        // Words are searched with the chosen engine, as typed ones are.
        QR_CodeScannerActivity words = Robolectric.buildActivity(QR_CodeScannerActivity.class, open).setup().get();
        words.handleResult(new Result("cheap flights to lisbon", null, null, BarcodeFormat.QR_CODE));
        deliver(c, shadowOf(words).getNextStartedActivity());
        // Words are form-encoded into the query with spaces turned into +, so cheap flights to
        // lisbon gives q=cheap+flights+to+lisbon under the engine in effect after startApp.
        assertEquals("https://www.google.com/search?q=cheap+flights+to+lisbon",
                shadowOf(browser.currentTab.webView).getLastLoadedUrl());
    }

    // J-QR-3
    @Test
    public void refusedCameraShowsTheDialogOfEachAnswer() {
        // No browser and no camera grant here: setup asks for the camera with request code 1 and
        // creates no scanner view.
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, QR_CodeScannerActivity.class);
        QR_CodeScannerActivity qr = Robolectric.buildActivity(QR_CodeScannerActivity.class, open).setup().get();
        assertNull(qr.scannerView);
        assertEquals(1, shadowOf(qr).getLastRequestedPermission().requestCode);
        // Reused for each refusal; onRequestPermissionsResult is called directly to play the
        // user's answer.
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // Can still be asked: a retry dialog; OK asks again, Cancel closes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        qr.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, denied);
        // The retry dialog is an AndroidX AlertDialog, which is not a subclass of
        // android.app.AlertDialog, so it is fetched with getLatestDialog and cast.
        androidx.appcompat.app.AlertDialog retry = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // Kept so that assertNotSame can show OK made a new request, rather than the first request
        // still being the last one.
        Object asked = shadowOf(qr).getLastRequestedPermission();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before checking.
        ShadowLooper.idleMainLooper();
        assertNotSame(asked, shadowOf(qr).getLastRequestedPermission());
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(qr.isFinishing());

        // Refused for good: "Permission Required"; "Tap to open" opens the app's system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        qr.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, denied);
        // This dialog is a framework android.app.AlertDialog, so getLatestAlertDialog finds it.
        AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Required", shadowOf(required).getTitle().toString());
        required.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(qr).getNextStartedActivity().getAction());
        assertTrue(qr.isFinishing());

        // A new scanner is needed because qr is finishing; this one tests the Cancel answer to the
        // retry dialog.
        QR_CodeScannerActivity qr2 = Robolectric.buildActivity(QR_CodeScannerActivity.class, open).setup().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        qr2.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, denied);
        ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(qr2.isFinishing());

        // Granted at the prompt: the scanner starts.
        QR_CodeScannerActivity qr3 = Robolectric.buildActivity(QR_CodeScannerActivity.class, open).setup().get();
        // The application-wide grant is set to match the GRANTED result passed next.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        qr3.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(qr3.scannerView);
        assertNotNull(qr3.floatingButton);
    }
}
