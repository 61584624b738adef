/*
 * Mirrors each seek bar move into browser.textSize as a string, into the preview label's size and
 * into the percent label.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlario.web.browser.MainBrowser;

/**
 * Live preview of the text size. The value is left in textSize for SaveFontSizeClick to store.
 */
public class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainBrowser browser;
    public final TextView sizeText;
    public final TextView percentText;

    public TextSizeSeekListener(final MainBrowser browser,
                                final TextView sizeText,
                                final TextView percentText) {
        this.browser = browser;
        this.sizeText = sizeText;
        this.percentText = percentText;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        browser.textSize = String.valueOf(progress);
        // setTextSize(float) is in sp, so the preview is the progress divided by 6.5: progress 65
        // gives 10 sp and 130 gives 20 sp.
        sizeText.setTextSize(Float.parseFloat(browser.textSize) / 6.5f);
        percentText.setText("%" + browser.textSize);
        // This sets the value the bar already reports, since textSize was just built from
        // progress.
        seekBar.setProgress(Integer.parseInt(browser.textSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
