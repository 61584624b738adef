package app.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.browser.model.HistoryVisit;
import app.browser.ui.widget.listener.ViewCallback;

import com.renlario.web.browser.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Address bar suggestions from the history. Each row shows the entry's URL in R.id.filter_url,
 * which is what a tap opens. filter keeps the entries whose URL or title contains the typed text,
 * once per URL; entries without a URL (date rows) never show.
 */
public class SuggestionAdapter extends ArrayAdapter<HistoryVisit> implements Filterable {
    public final List<HistoryVisit> allItems;
    public final int resource;
    public ViewCallback listener;

    public final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            List<HistoryVisit> matches = new ArrayList<>();
            Set<String> urls = new HashSet<>();
            for (HistoryVisit item : allItems) {
                if (item.url == null || item.url.isEmpty() || urls.contains(item.url)) {
                    continue;
                }
                if (item.url.toLowerCase(Locale.ROOT).contains(text)
                        || (item.title != null && item.title.toLowerCase(Locale.ROOT).contains(text))) {
                    urls.add(item.url);
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setNotifyOnChange(false);
            clear();
            addAll((List<HistoryVisit>) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * The shown rows are a copy, so filtering never changes the caller's list.
     */
    public SuggestionAdapter(Context context, int resource, List<HistoryVisit> items) {
        super(context, resource, new ArrayList<>(items));
        this.resource = resource;
        this.allItems = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView urlView = view.findViewById(R.id.filter_url);
        urlView.setText(getItem(position).url);
        return view;
    }
}
