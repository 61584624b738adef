/*
 * Builds a custom download notification from its own RemoteViews layout: the pause button sends
 * the notification id to NotificationReceiver as a broadcast, and a tap on the body opens
 * MainBrowser. The constructor wires both PendingIntents and a NotificationCompat builder that
 * shows these same views, and dismissNotification later cancels the notification by the same id.
 */
package app.browser.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.NotificationReceiver;
import com.renlario.web.browser.R;

public class NotificationViews extends RemoteViews {

    public int notificationId;
    public b.a.a.f fetch;

    public Context context;

    public NotificationManagerCompat notificationManager;
    public NotificationCompat.Builder builder;


    /**
     * notificationId is the request code of both PendingIntents and the notification id. Each
     * download therefore gets its own intents, and FLAG_UPDATE_CURRENT replaces the extras of an
     * existing one with the same id.
     */
    public NotificationViews(Context context, int id) {
        super(context.getPackageName(), R.layout.custom_d_notification);
        this.context = context;
        this.notificationId = id;
        this.fetch = b.a.a.f.a_4.a();
        setImageViewResource(R.id.playN, R.drawable.download_pause_button);


        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("id", this.notificationId);
        Intent intent_browser = new Intent(context, MainBrowser.class);
        // NEW_TASK lets the activity start from a notification tap, which comes from outside any
        // activity.
        intent_browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent_browser.setAction("saukarwa");

        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        setOnClickPendingIntent(R.id.playN, PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        setOnClickPendingIntent(R.id.remoteParent, PendingIntent.getActivity(context, id, intent_browser, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        notificationManager = NotificationManagerCompat.from(context);
        builder = new NotificationCompat.Builder(context, "1");
        // Both calls set this object as the collapsed content, so the builder shows these views.
        builder.setCustomContentView(this);
        builder.setContent(this);
    }

    public void dismissNotification() {
        // Clearing ongoing only changes the builder; cancel removes the shown notification by its
        // id.
        builder.setOngoing(false);
        notificationManager.cancel(notificationId);
    }
}
