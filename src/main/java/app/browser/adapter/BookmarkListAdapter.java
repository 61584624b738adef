/*
 * Binds bookmark entries to rows that show the title and URL, with a check mark on selected
 * positions. Selection lives in selectedItems, keyed by position. toggleSelection flips a position
 * and rebinds that one row so its check follows. Every bind attaches new click, long-click and
 * overflow listeners that carry the bound position. The row listeners use getSelectedCount to tell
 * whether selection mode is on.
 */
package app.browser.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.BookmarkEntry;
import app.browser.ui.adapter.BookmarkCallbacks;

import com.renlario.web.browser.R;

import java.util.List;

/**
 * Rows of the bookmarks screen (MockActivity). A row tap, long press and overflow tap go to the
 * item listeners, which reach the activity through callback. selectedItems holds the selected
 * positions.
 */
public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.BookmarkRowHolder> {
    /**
     * The list is kept as given, not copied, so changes the caller makes to it show after a notify
     * call.
     */
    public List<BookmarkEntry> items;
    public BookmarkCallbacks.BookmarkCallback callback;
    /**
     * Flags are keyed by index, not by entry, so if the list is reordered or shrinks, the flags
     * stay with the old indexes.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public BookmarkListAdapter(List<BookmarkEntry> items) {
        this.items = items;
    }

    /**
     * Only true values are counted, not size(), because a position toggled off stays in the array
     * as false. For example, toggling position 2 twice leaves size 1 and a count of 0.
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.valueAt(i)) count++;
        }
        return count;
    }

    public void toggleSelection(BookmarkRowHolder holder, int position) {
        // A missing key reads as false, so the first toggle of a position stores true.
        selectedItems.put(position, !selectedItems.get(position, false));
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BookmarkRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookmarkRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BookmarkRowHolder holder, int position) {
        BookmarkEntry entry = items.get(position);
        holder.titleView.setText(entry.title);
        holder.urlView.setText(entry.url);
        holder.checkView.setVisibility(selectedItems.get(position, false) ? View.VISIBLE : View.GONE);
        // Each listener captures position at bind time, so the index it uses is the one from the
        // last bind of this row.
        holder.itemView.setOnClickListener(new BookmarkRowClickListener(this, holder, position));
        holder.itemView.setOnLongClickListener(new BookmarkRowLongClickListener(this, holder, position));
        holder.menuView.setOnClickListener(new PopupMenuClickListener(this, position));
    }

    public static class BookmarkRowHolder extends RecyclerView.ViewHolder {
        public TextView titleView, urlView;
        public ImageView checkView, menuView;

        public BookmarkRowHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.bookmark_title);
            urlView = view.findViewById(R.id.bookmark_url);
            checkView = view.findViewById(R.id.bookmark_check);
            menuView = view.findViewById(R.id.bookmark_menu);
        }
    }
}
