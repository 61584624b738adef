/*
 * Lists the downloads screen's finished files straight from activity.downloadItems, reading that
 * list on every count and bind, so the adapter keeps no copy. Each row shows the name, the size, a
 * date in the device's date format and a thumbnail that the activity loads. The holder is its own
 * click handler for both the row and the options icon. It tells them apart by view identity and
 * passes the current adapter position on to listener.
 */
package app.browser.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.DownloadItem;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Date;

/**
 * Completed files of the downloads screen (activity.downloadItems). Rows reuse custom_down_view2
 * with its progress parts hidden; a tap and the options icon are passed to listener.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    public final DownloadActivity activity;
    /**
     * This must be set before the first tap, since onClick calls it without checking.
     */
    public Listener listener;

    public TaskAdapter(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.downloadItems.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_down_view2, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        DownloadItem item = activity.downloadItems.get(position);
        holder.name.setText(item.name);
        holder.size.setText(item.size);
        // item.date is read as milliseconds since the epoch. getDateFormat gives the device's
        // short date pattern, so only the date is shown, not the time.
        holder.date.setText(DateFormat.getDateFormat(activity).format(new Date(item.date)));
        activity.loadThumbnail(item.name, holder.thumbnail);
    }

    public interface Listener {
        void onFileClick(int position);

        void onFileMenu(int position, View anchor);
    }

    /**
     * This is an inner class, not a static one, so onClick can reach the adapter's listener field.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;
        public final TextView size;
        public final TextView date;
        public final RoundedImageView thumbnail;
        public final View options;

        public TaskViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.fileNameD);
            size = view.findViewById(R.id.sizeD);
            // The layout's speed field is reused to show the date.
            date = view.findViewById(R.id.networkSpeed);
            thumbnail = view.findViewById(R.id.thumbnail);
            options = view.findViewById(R.id.options);
            // A finished file has no progress, status or time left to show.
            view.findViewById(R.id.progressBarD).setVisibility(View.GONE);
            view.findViewById(R.id.statusD).setVisibility(View.GONE);
            view.findViewById(R.id.loading).setVisibility(View.GONE);
            view.findViewById(R.id.timeLeft).setVisibility(View.GONE);
            view.setOnClickListener(this);
            options.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Views are compared by identity. Any click that is not on options, including one on
            // the row itself, counts as a file click.
            if (v == options) {
                // getAdapterPosition gives the row's current index rather than the one it was
                // bound at. It can be NO_POSITION (-1) while a layout update is pending.
                listener.onFileMenu(getAdapterPosition(), v);
            } else {
                listener.onFileClick(getAdapterPosition());
            }
        }
    }
}
