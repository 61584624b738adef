package app.browser.download;

import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

// collects download entries below Android 10
public final class LegacyEntryCollector implements b.a.b.m_2 {
    public final DownloadActivity activity;

    /**
     * Same as DownloadEntryCollector but fills legacyEntries, used below Android 10; null results
     * are dropped.
     */
    @Override
    public final void a(Object object) {
        b.a.a.c info = (b.a.a.c) object;
        Objects.requireNonNull(activity);
        if (info != null) {
            activity.legacyEntries.add(new DownloadActivity.LegacyDownloadEntry(info.J(), info.S(), info.L()));
        }
    }

    public LegacyEntryCollector(DownloadActivity activity) {
        this.activity = activity;
    }
}
