package app.browser.download;

import android.view.MenuItem;

import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

// callback to update resume text
public final class ResumeTitleCallback implements b.a.b.m_2 {

    public final DownloadActivity activity;
    public final MenuItem menuItem;

    // Callback method to update the menu item title based on download status
    @Override
    public final void a(Object object) {
        b.a.a.c info = (b.a.a.c) object;

        Objects.requireNonNull(activity); // Ensure activity is not null

        // Update menu item title if download info is valid and not currently downloading or queued
        if (info != null && !info.z().equals(b.a.a.t.DOWNLOADING) && !info.z().equals(b.a.a.t.QUEUED)) {
            menuItem.setTitle("Resume");
        }
    }

    // Constructor to initialize callback with activity and menu item
    public ResumeTitleCallback(DownloadActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }
}
