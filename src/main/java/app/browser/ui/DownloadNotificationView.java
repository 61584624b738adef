package app.browser.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.NotificationReceiver;
import com.renlario.web.browser.R;

public class DownloadNotificationView extends RemoteViews {

    public int id;
    public b.a.a.f store;

    public Context context;

    public k.i.b.n_2 notificationManager;
    public k.i.b.j_2 builder;


    /**
     * id is the request code of both PendingIntents and the notification id. Each download
     * therefore gets its own intents, and FLAG_UPDATE_CURRENT replaces the extras of an existing
     * one with the same id.
     */
    public DownloadNotificationView(Context context, int id) {
        super(context.getPackageName(), R.layout.custom_d_notification);
        this.context = context;
        this.id = id;
        this.store = b.a.a.f.a_4.a();
        setImageViewResource(R.id.playN, R.drawable.download_pause_button);


        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("id", this.id);
        Intent intent_browser = new Intent(context, MainBrowser.class);
        intent_browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent_browser.setAction("saukarwa");

        // The pause button broadcasts to NotificationReceiver with the "id" extra. Tapping the
        // rest opens MainBrowser with the action "saukarwa".
        setOnClickPendingIntent(R.id.playN, PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        setOnClickPendingIntent(R.id.remoteParent, PendingIntent.getActivity(context, id, intent_browser, PendingIntent.FLAG_UPDATE_CURRENT));

        notificationManager = new k.i.b.n_2(context);
        builder = new k.i.b.j_2(context, "1");
        builder.m = this;
        builder.p.contentView = this;
    }

    public void dismissNotification() {
        builder.c(2, false);
        // Cancels with a null tag, so it matches only a notification posted with this id and no
        // tag.
        notificationManager.b_4.cancel(null, id);
    }
}
