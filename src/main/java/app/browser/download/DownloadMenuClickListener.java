/*
 * Each click builds a new PopupMenu anchored to the clicked view and fills it from download_menu.
 * Item choices go to a SettingsMenuItemListener for the same activity, then the popup is shown.
 */
package app.browser.download;

import android.view.View;

import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

import androidx.appcompat.widget.PopupMenu;

public final class DownloadMenuClickListener implements View.OnClickListener{
    public final DownloadActivity activity;

    public DownloadMenuClickListener(DownloadActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // Throws NullPointerException at once if no activity was given, because the popup uses it
        // as its context.
        Objects.requireNonNull(activity);
        PopupMenu popup = new PopupMenu(activity,view);
        popup.getMenuInflater().inflate(R.menu.download_menu,popup.getMenu());
        popup.setOnMenuItemClickListener(new SettingsMenuItemListener(activity));
        popup.show();
    }
}
