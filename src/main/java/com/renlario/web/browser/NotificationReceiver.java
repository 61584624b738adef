package com.renlario.web.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.browser.ui.DownloadStatusConsumer;

/**
 * The play/pause button of a download notification (NotificationViews) broadcasts here with the
 * download's "id"; its status decides whether it is resumed, paused or retried.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", -1);
        b.a.a.f fetch = b.a.a.f.a_4.a();
        fetch.i(id, new DownloadStatusConsumer(fetch, id));
    }
}
