/*
 * Appends one DownloadEntry for each non-null lookup result to the activity's downloadEntries, in
 * the order the results arrive. DownloadIdsLoader creates that list fresh before it issues the
 * lookups, so the list must exist before this runs.
 */
package app.browser.download;

import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

// collects download entries on Android 10 and above
public final class DownloadEntryCollector implements b.a.b.m_2 {
    public final DownloadActivity activity;

    @Override
    public final void a(Object object) {
        b.a.a.c info = (b.a.a.c) object;
        Objects.requireNonNull(activity);
        if (info != null) {
            activity.downloadEntries.add(new DownloadActivity.DownloadEntry(info.P(), info.L(), info.J()));
        }
    }

    public DownloadEntryCollector(DownloadActivity activity) {
        this.activity = activity;
    }
}
