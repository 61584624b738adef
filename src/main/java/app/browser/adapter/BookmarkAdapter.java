package app.browser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.HomeTile;
import app.browser.ui.AddBookmarkListener;
import app.browser.ui2.EditDialog;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen grid of homepage tiles (table bookDb). The caller fills items, sets callback and
 * notifies. A tap goes to HomeTileClickListener; the tile whose URL is "zzzzzzzzzzzzz" is the
 * add tile and opens host, a dialog that adds a homepage tile.
 */
public class BookmarkAdapter extends RecyclerView.Adapter {
    public static final String ADD_TILE_URL = "zzzzzzzzzzzzz";

    public final MainBrowser browser;
    public List<HomeTile> items = new ArrayList<>();
    public Listener callback;
    public EditDialog host;

    public BookmarkAdapter(MainBrowser browser) {
        this.browser = browser;
        host = new EditDialog(browser, "input", new AddTileCallback(this));
        host.titleView.setText("Add to Homepage");
        // The dialog always adds a homepage tile, so its toggle is checked and hidden.
        host.toggleChecked = true;
        host.toggleBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BookmarkViewHolder holder = (BookmarkViewHolder) viewHolder;
        HomeTile item = items.get(position);
        String title = item.title == null ? "" : item.title;
        holder.title.setText(title);
        // The tile's badge is the title's first letter, or "+" on the add tile.
        if (ADD_TILE_URL.equals(item.url)) {
            holder.letter.setText("+");
        } else {
            holder.letter.setText(title.isEmpty() ? "" : title.substring(0, 1).toUpperCase());
        }
        holder.itemView.setOnClickListener(new HomeTileClickListener(this, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false);
        return new BookmarkViewHolder(view);
    }

    /**
     * Set by MainBrowser; HomeTileClickListener reaches the browser through it.
     */
    public interface Listener {
    }

    public static class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView letter, title;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.bookmark_letter);
            title = itemView.findViewById(R.id.bookmark_title);
        }
    }

    /**
     * AddBookmarkListener reads the browser's addBookmarkDialog, so host is made that dialog
     * before the result is passed on.
     */
    public static final class AddTileCallback implements EditDialog.ResultCallback {
        public final BookmarkAdapter adapter;

        public AddTileCallback(BookmarkAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onResult(int result) {
            adapter.browser.addBookmarkDialog = adapter.host;
            new AddBookmarkListener(adapter.browser).onResult(result);
        }
    }
}
