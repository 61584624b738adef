/*
 * Runs a camera QR scanner that hands each decoded text to the main browser screen and then
 * closes. onCreate checks the camera permission; once it is held, startScanner builds the scanner
 * layout on first use and starts the camera, and setupViews then places the flashlight button and
 * status text in that layout, so the two calls must run in that order. If the permission is
 * missing, requestCameraPermission asks for it and onRequestPermissionsResult either starts the
 * scanner or shows a dialog. The cameraRequested and paused flags let onPause stop the camera and
 * onResume restart it.
 */
package com.renlario.web.browser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.browser.ui.CameraPermissionListener;
import app.browser.ui.FlashlightToggleClick;
import app.browser.ui.QrOpenSettingsListener;
import app.browser.ui.QrScannerFinishListener;
import app.browser.ui.ReturnToBrowserDialogClick;
import app.browser.ui2.UrlUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.Result;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Registered as the scanner view's result handler in startScanner, so each decoded code arrives in
 * handleResult.
 */
public class QR_CodeScannerActivity extends ActivityCreator implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;
    public FloatingActionButton floatingButton;
    /**
     * Set to "Off" in onCreate before any view exists; this class only sets it.
     */
    public String flashState;
    public TextView statusText;
    /**
     * paused is set by every onPause, while cameraRequested is set there only when a scanner view
     * exists, so onResume restarts the camera only after a pause that stopped a running scanner.
     */
    public boolean cameraRequested = false, paused = false;

    @Override
    public void onBackPressed() {
            // Records MainBrowser in the inherited nextActivity field before finishing, as the
            // settings screen does on back.
            nextActivity = MainBrowser.class;
            finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flashState = "Off";
        // Runtime permissions exist only from API 23; below that the install-time grant is assumed
        // and the scanner starts at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            if(granted) {
                startScanner();
                // setupViews looks up views in the layout that startScanner just set, so it must
                // come second.
                setupViews();
            } else requestCameraPermission();
        } else {
            startScanner();
            setupViews();
        }
    }

    /**
     * Request code 1 is the value that onRequestPermissionsResult checks for.
     */
    public final void requestCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        for (String permission : permissions) {
            // The array is built just above from a constant, so this check rejects null or empty
            // names before they reach the framework.
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                        + " must not contain null or empty values");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 1);
        } else {
            // Before API 23 the result is delivered from the main looper
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera only when one was built; after a denied permission scannerView is still
        // null and nothing is stopped.
        if(scannerView != null) {
            scannerView.stopCamera();
            cameraRequested = true;
        }
        paused = true;
    }

    /**
     * Restarts the scanner after it was stopped in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both flags are needed: paused alone would also be true after a pause that happened while
        // the permission prompt was open and no scanner existed.
        if(paused && cameraRequested) {
            startScanner();
            paused = false;
            cameraRequested = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the camera so it is not left running after the activity is destroyed.
        if(scannerView != null) scannerView.stopCamera();
    }

    /**
     * Starts the camera when the permission is held, building the layout on the first call, and
     * asks for the permission otherwise.
     */
    public void startScanner() {
        cameraRequested = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            if(granted) {
                // The layout is set only once; later calls from onResume reuse the same view
                // instead of replacing the content.
                if(scannerView == null) {
                    makeStatusBarTransparent();
                    setContentView(R.layout.scanner_view);
                    scannerView = findViewById(R.id.scanner);
                }
                // The handler is registered again before every start, so a restart after onPause
                // still delivers results here.
                scannerView.setResultHandler(this);
                scannerView.startCamera();
            } else requestCameraPermission();
        } else {
            if(scannerView == null) {
                makeStatusBarTransparent();
                setContentView(R.layout.scanner_view);
                scannerView = findViewById(R.id.scanner);
            }
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array means the request was interrupted, and it is ignored.
        if(requestCode == 1 && grantResults.length > 0) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner();
                setupViews();
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // True when the user denied without choosing to stop being asked, so a retry
                // dialog is offered; otherwise only the settings screen can grant the permission.
                if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    DialogInterface.OnClickListener onRetry = new CameraPermissionListener(this);
                    DialogInterface.OnClickListener onDismiss = new QrScannerFinishListener(this);

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setMessage("You need to allow access to camera to use the scanner");
                    builder.setPositiveButton("OK", onRetry);
                    builder.setNegativeButton("Cancel", onDismiss);
                    // Not cancelable, so the user must pick one of the two buttons, each handled
                    // by a listener given this activity.
                    builder.setCancelable(false);

                    builder.create().show();
                } else {
                    // On API 23 and later, reached when the system will not show the prompt again;
                    // the dialog points the user to the app settings.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle("Permission Required");
                    alertBuilder.setMessage("Comfort Browser needs camera access, Please go to Permission>Camera to grant it");
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton("Tap to open", new QrOpenSettingsListener(this));
                    alertBuilder.setNegativeButton("Cancel", new ReturnToBrowserDialogClick(this));
                    alertBuilder.create();
                    alertBuilder.show();
                }
            }
        }
    }

    /**
     * The scanned text is opened in MainBrowser under the "hist" action (a URL as it is, words as a
     * search), then this screen closes.
     */
    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent(this, MainBrowser.class);
        // NEW_TASK is added because the browser is started from this screen, which is finished
        // right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("hist");
        intent.putExtra(Intent.EXTRA_TEXT, UrlUtils.toSearchUrl(this, rawResult.getText()));
        startActivity(intent);
        finish();
    }

    public void setupViews() {
        statusText = findViewById(R.id.tex);
        floatingButton = findViewById(R.id.floating);
        floatingButton.setOnClickListener(new FlashlightToggleClick(this));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // The margin is one fifth of the screen height; with heightPixels 2000 it is 400 px.
        int height = displayMetrics.heightPixels, margin = height / 5;
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The button sits 10 dp closer to the bottom than the text is to the top; at density 3.0
        // and margin 400 the bottom margin is 400 - 30 = 370 px.
        buttonParams.setMargins(0, 0, 0, (int)(margin - getResources().getDisplayMetrics().density * 10));
        floatingButton.setLayoutParams(buttonParams);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The status text is pushed down by the full fifth of the screen height and spans the full
        // width.
        textParams.setMargins(0, margin, 0, 0);
        statusText.setLayoutParams(textParams);
    }

    /**
     * Called just before setContentView in startScanner, so the window flags apply when the
     * scanner layout is laid out.
     */
    public final void makeStatusBarTransparent() {
        Window window = getWindow();
        // Translucent status must be cleared and system-bar background drawing enabled, or the
        // transparent color set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.color_transparent));
        // LAYOUT_NO_LIMITS lets the window extend under the system bars, so the camera preview can
        // fill the whole screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
