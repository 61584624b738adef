/*
 * Adapter for the history popup list. Every item is cast to MainBrowser.HistoryEntry. Each row
 * except the last uses the history row layout, and the last row uses the button layout. Each title
 * view shows the entry's title, or its URL when the title is null or empty.
 */
package app.browser.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.util.List;

public class HistoryPopupAdapter extends BaseAdapter {

    public final MainBrowser browser;
    /**
     * Raw list. getView casts each element to HistoryEntry, so an element of any other type throws
     * ClassCastException.
     */
    public final List items;

    public HistoryPopupAdapter(MainBrowser browser, List items) {
        this.browser = browser;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleView;
        LayoutInflater inflater;
        View view;

        // The last row is the button, all others are history entries
        if (position < items.size() - 1) {
            inflater = LayoutInflater.from(browser);
            view = inflater.inflate(R.layout.pop_up_history, null, false);
            titleView = view.findViewById(R.id.title);
        } else {
            inflater = LayoutInflater.from(browser);
            view = inflater.inflate(R.layout.pop_button, null, false);
            titleView = view.findViewById(R.id.title);
        }
        MainBrowser.HistoryEntry historyEntry = (MainBrowser.HistoryEntry) items.get(position);
        String title = historyEntry.title;

        if (title == null || title.equals("")) {
            titleView.setText(historyEntry.url);
        } else {
            titleView.setText(title);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout resource ids as the view-type values. Only the last position maps to the
        // button layout, matching the choice made in getView.
        if (position == items.size() - 1) {
            return R.layout.pop_button;
        }
        return R.layout.pop_up_history;
    }

}
