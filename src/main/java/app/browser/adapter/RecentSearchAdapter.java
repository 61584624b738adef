/*
 * Binds RecentSearch items to chips whose text is the search and whose selected state mirrors
 * item.selected. Each bind attaches a RecentClickListener that holds the item itself rather than
 * its position, so a tap always uses the text that was bound. The listener turns that text into a
 * search URL with UrlUtils and starts MainBrowser with it. The adapter keeps no state beyond the
 * list and the context used to start the activity.
 */
package app.browser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.RecentSearch;
import app.browser.ui2.UrlUtils;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent searches shown as chips in the address bar. The caller fills items and notifies. A tap
 * runs the search again in MainBrowser with the "hist" action, the way the search button does.
 */
public class RecentSearchAdapter extends RecyclerView.Adapter {
    /**
     * Used both to build the search URL and to start MainBrowser. It may be a non-Activity
     * context, which the new-task flag in onClick allows for.
     */
    public final Context context;
    public List<RecentSearch> items = new ArrayList<>();
    public RecentItemListener listener;

    public RecentSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecentViewHolder holder = (RecentViewHolder) viewHolder;
        RecentSearch item = items.get(position);
        holder.text.setText(item.text);
        // The selected state lets a state-list background mark the chip that matches
        // item.selected.
        holder.itemView.setSelected(item.selected);
        holder.itemView.setOnClickListener(new RecentClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_item, parent, false);
        return new RecentViewHolder(view);
    }

    /**
     * Implemented by the address bar that shows the chips.
     */
    public interface RecentItemListener {
    }

    public static class RecentViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public RecentViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.recent_text);
        }
    }

    public static final class RecentClickListener implements View.OnClickListener {
        public final RecentSearchAdapter adapter;
        public final RecentSearch item;

        public RecentClickListener(RecentSearchAdapter adapter, RecentSearch item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Context context = adapter.context;
            Intent intent = new Intent(context, MainBrowser.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra carries the full search URL built from the chip text, not the raw text
            // itself.
            intent.putExtra(Intent.EXTRA_TEXT, UrlUtils.toSearchUrl(context, item.text));
            intent.setAction("hist");
            context.startActivity(intent);
        }
    }
}
