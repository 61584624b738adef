/*
 * Runnable that asks the input method manager to show the soft keyboard for the activity's focused
 * view.
 */
package app.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renlario.web.browser.MainBrowser;

import java.util.Objects;

public class ShowKeyboardTask implements Runnable{

    public final MainBrowser activity;


    public ShowKeyboardTask(MainBrowser activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Activity thisActivity = activity;
        InputMethodManager imm = (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = thisActivity.getCurrentFocus();
        // With no focused view, a new detached View is used, so showSoftInput still gets a
        // non-null view.
        if (v == null) {
            v = new View(thisActivity);
        }
        Objects.requireNonNull(imm).showSoftInput(v, 0);
    }
}
