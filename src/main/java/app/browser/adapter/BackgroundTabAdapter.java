/*
 * Binds each entry of MultiApplication.normalTabs to a card and wires TabOpenListener,
 * TabTouchListener and TabCloseListener to it. The card's title comes from default preferences,
 * and its cover and favicon bitmaps come through FileUtils.loadBitmap. Drag moves and swipe
 * dismissals arrive through onItemMove and onItemDismissed. A move reorders the shared list in
 * place, while a dismissal is passed to MainBrowser.onTabRemoved. The browser and recycler fields
 * are never assigned here, so the owner must set them before any card is tapped, dragged or
 * swiped. removeItem deletes a tab's web view and files without notifying the adapter, so the
 * caller must refresh the list.
 */
package app.browser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.db.BookmarkDbHelper;
import app.browser.ui2.BrowserCallback;
import app.browser.ui.util.FileUtils;
import app.browser.helper.ItemTouchCallback.TabAdapterListener;
import app.browser.tab.TabFragment;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

/**
 * Adapter for saved tabs in MultiApplication.normalTabs. Each tab's data is keyed by its number:
 * the prefs title "title"+number, the screenshot file named by the number, and the favicon file
 * "favicon"+number.
 */
public class BackgroundTabAdapter extends RecyclerView.Adapter
        implements TabAdapterListener {
    /**
     * Used for preference, resource and file access while binding and removing.
     */
    public final Context context;
    /**
     * Cast to MainBrowser by onItemDismissed, onItemMove and the open and close listeners.
     */
    public BrowserCallback browser;
    public SharedPreferences preferences;
    /**
     * Drag helper that TabTouchListener calls startDrag on once a touch moves.
     */
    public ItemTouchHelper recycler;

    public BackgroundTabAdapter(Context context) {
        this.context = context;
        new BookmarkDbHelper(context);
        // Source of the per-tab titles read in onBindViewHolder.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list live, so a change to normalTabs made elsewhere needs a
        // notify call before the list shows it.
        return MultiApplication.normalTabs.size();
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int boundPosition) {
        SavedTabViewHolder holder = (SavedTabViewHolder) viewHolder;
        // The position comes from the holder, not boundPosition, and is fixed into the open and
        // close listeners below, which keep this index until the next bind.
        int position = holder.getAdapterPosition();
        // Tab number 7 reads the key "title7", and a tab with no stored title shows "Home".
        holder.title.setText(this.preferences.getString("title" + String.valueOf((MultiApplication.normalTabs.get(position)).tabId), "Home"));
        // The cover is the file named by the tab number alone, e.g. "7", and the favicon is
        // "favicon7".
        holder.cover.setImageBitmap(FileUtils.loadBitmap(context, String.valueOf((MultiApplication.normalTabs.get(position)).tabId)));
        Bitmap icon = FileUtils.loadBitmap(this.context, "favicon" + (MultiApplication.normalTabs.get(position)).tabId);
        // A loaded tab gets the accent card with white title and tints, and any other tab gets
        // silver tints on second_bg.
        if ((MultiApplication.normalTabs.get(position)).hasLoaded) {
            holder.container.setBackgroundResource(R.drawable.album_shape_accent);
            holder.title.setTextColor(context.getResources().getColor(R.color.white_color));
            holder.favicon.setColorFilter(context.getResources().getColor(R.color.white_color));
            holder.closeButton.setColorFilter(context.getResources().getColor(R.color.white_color));
        } else {
            holder.favicon.setColorFilter(context.getResources().getColor(R.color.color_silve));
            holder.closeButton.setColorFilter(context.getResources().getColor(R.color.color_silve));
            holder.container.setBackgroundResource(R.drawable.second_bg);
            holder.title.setTextColor(context.getResources().getColor(R.color.color_silve));
        }
        // A stored favicon has its tint cleared so its own colours show, while the home icon
        // fallback keeps the tint chosen above.
        if (icon != null) {
            holder.favicon.clearColorFilter();
            holder.favicon.setImageBitmap(icon);
        } else {
            holder.favicon.setImageResource(R.drawable.ic_home);
        }


        // Restores full opacity so a recycled view whose alpha was changed is drawn normally.
        if (holder.itemView.getAlpha() != 1.0F) {
            holder.itemView.setAlpha(1.0F);
        }

        // Open and close receive the bound index, so they act on whatever tab sits at that index
        // when tapped, while the touch listener gets the holder for startDrag.
        holder.cover.setOnClickListener(new TabOpenListener(this, position));
        holder.container.setOnTouchListener(new TabTouchListener(this, holder));
        holder.closeButton.setOnClickListener(new TabCloseListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_tab, parent, false);
        return new SavedTabViewHolder(view);
    }

    /**
     * The list change and any notify call for a swiped card are left to MainBrowser.onTabRemoved,
     * so this method touches neither.
     */
    @Override
    public void onItemDismissed(int position) {
        ((MainBrowser) this.browser).onTabRemoved(position);
    }

    /**
     * Remove then insert at the target: moving 1 to 3 in [A,B,C,D] gives [A,C,D] and then
     * [A,C,D,B]. notifyItemMoved keeps the views in step, and each move sets isPrivateSwitching on
     * MainBrowser.
     */
    @Override
    public void onItemMove(int from, int to) {
        TabFragment tab = MultiApplication.normalTabs.get(from);
        MultiApplication.normalTabs.remove(from);
        MultiApplication.normalTabs.add(to, tab);
        notifyItemMoved(from, to);
        ((MainBrowser) this.browser).isPrivateSwitching = true;
    }

    public TabFragment getItem(int position) {
        return MultiApplication.normalTabs.get(position);
    }

    /**
     * Re-binds the card at MainBrowser.previousTabIndex and skips the value -1.
     */
    public void refreshCurrent() {
        int i = MainBrowser.previousTabIndex;
        if (i == -1) {
            return;
        }
        notifyItemChanged(i);
    }

    /**
     * A null tab, or one not in normalTabs, yields -1 and nothing is refreshed.
     */
    public void refreshItem(TabFragment tab) {
        int i;
        if (tab == null) {
            i = -1;
        } else {
            i = MultiApplication.normalTabs.indexOf(tab);
        }
        if (i == -1) {
            return;
        }
        notifyItemChanged(i);
    }

    /**
     * The web view is destroyed and deleteTab runs before the index check, so a tab not in
     * normalTabs loses its web view but keeps its files. For a listed tab, the cover file named by
     * its number and "favicon"+number are deleted from app-private storage, and then the entry is
     * removed without a notify call.
     */
    public void removeItem(TabFragment tab) {
        tab.webView.destroy();
        tab.webView.deleteTab(tab.tabId);
        int i = MultiApplication.normalTabs.indexOf(tab);

        if (i == -1) {
            return;
        }

        File file = this.context.getFileStreamPath(String.valueOf(tab.tabId));

        if (file.exists()) {
            file.delete();
        }

        File fileFav = this.context.getFileStreamPath("favicon" + tab.tabId);

        if (fileFav.exists()) {
            fileFav.delete();
        }

        MultiApplication.normalTabs.remove(i);
    }

    /**
     * Holds the card views from R.layout.new_tab, looked up once for each inflated view.
     */
    public static class SavedTabViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public RoundedImageView cover;
        public AppCompatImageView favicon;
        public TextView title;
        public ImageView closeButton;

        public SavedTabViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.myView);
            title = itemView.findViewById(R.id.album_title);
            closeButton = itemView.findViewById(R.id.album_close);
            cover = itemView.findViewById(R.id.album_cover);
            favicon = itemView.findViewById(R.id.favicon);
        }
    }
}
