package app.browser.download;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.browser.ui.HistoryItemViewHolder;

import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;
import timber.log.Timber;

/**
 * Rows come from activity.listItems. The position is used as the item id, so ids shift when the
 * list changes.
 */
public class DownloadListAdapter extends BaseAdapter {

    public final DownloadActivity activity;


    public DownloadListAdapter(DownloadActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryItemViewHolder vh;
        if (convertView == null) {
            // A new row stores its views in the holder held in activity.listItems at this
            // position. A recycled row instead reuses the holder from its tag, which was set when
            // that row was first built.
            vh = activity.listItems.get(position);
            View view = activity.getLayoutInflater().inflate(R.layout.custom_down_view2, null);
            vh.titleView = view.findViewById(R.id.fileNameD);
            vh.urlView = view.findViewById(R.id.sizeD);
            vh.faviconView = view.findViewById(R.id.thumbnail);
            vh.iconView = view.findViewById(R.id.statusD);
            vh.deleteIconView = view.findViewById(R.id.options);
            vh.progressBar = view.findViewById(R.id.progressBarD);
            vh.sizeView = view.findViewById(R.id.timeLeft);
            vh.dateView = view.findViewById(R.id.networkSpeed);
            LinearLayout hView = view.findViewById(R.id.parentD);
            vh.spinner = view.findViewById(R.id.loading);
            view.setTag(vh);
            Timber.d("null");
            convertView = view;
        } else {
            Timber.d("not null");
            vh = (HistoryItemViewHolder) convertView.getTag();
        }
        if (activity.fetch.f())
            activity.fetch = b.a.a.f.a_4.a();
        DownloadRowUpdater updateRow = new DownloadRowUpdater(this,vh);
        activity.fetch.i(activity.listItems.get(position).type, updateRow);
        // The click listener captures the current position, so it is replaced on every bind,
        // including for recycled rows.
        vh.deleteIconView.setOnClickListener(new DownloadItemClickListener(this,position,vh));
        // The thumbnail is loaded from the title of the item at this position, not from the
        // holder, which a recycled row brings from another position.
        activity.loadThumbnail(activity.listItems.get(position).title, vh.faviconView);
        return convertView;
    }


}
