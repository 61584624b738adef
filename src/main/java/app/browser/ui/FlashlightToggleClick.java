/*
 * Flips the QR scanner's flashlight on each click, using the activity's flashState string as the
 * only record of its state. The button tint changes with it, blue while on and grey while off,
 * while the icon stays the same.
 */
package app.browser.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.renlario.web.browser.QR_CodeScannerActivity;
import com.renlario.web.browser.R;

public final class FlashlightToggleClick implements View.OnClickListener {
    public final QR_CodeScannerActivity activity;

    public FlashlightToggleClick(final QR_CodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.flashState.equals("Off")) {
            activity.scannerView.setFlash(true);
            activity.floatingButton.setColorFilter(Color.parseColor("#ff3c8cf0"),
                    PorterDuff.Mode.SRC_IN);

            activity.floatingButton.setImageResource(R.drawable.flashlight_24);
            activity.flashState = "On";
        } else {
            // Only the exact strings "Off" and "On" are handled; any other flashState leaves the
            // flash and the button unchanged.
            if (activity.flashState.equals("On")) {
                activity.scannerView.setFlash(false);
                activity.floatingButton.setColorFilter(Color.parseColor("#717171"),
                        PorterDuff.Mode.SRC_IN);

                activity.floatingButton.setImageResource(R.drawable.flashlight_24);
                activity.flashState = "Off";
            }
        }
    }
}
