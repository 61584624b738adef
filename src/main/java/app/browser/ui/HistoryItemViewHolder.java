/*
 * Plain holder for one history or download row. It keeps the row's text views, icons and progress
 * widgets, plus its URL, title, timestamp and type. It has no behaviour.
 */
package app.browser.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlario.web.browser.CustomView.AnimatingProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class HistoryItemViewHolder {

    public TextView titleView;
    public TextView urlView;
    public TextView dateView;
    public TextView sizeView;
    public String url;
    public RoundedImageView faviconView;
    public String title;
    public ImageView iconView;
    public ProgressBar spinner;
    public ImageView deleteIconView;
    public long timestamp;
    public int type;
    public AnimatingProgressBar progressBar;

}
