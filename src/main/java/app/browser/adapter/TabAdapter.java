/*
 * Shows MultiApplication.privateTabs as cards and wires TabSelectListener, TabDragListener and
 * TabItemClickListener to each one. Title, screenshot and favicon come straight from each
 * TabFragment, not from preferences or files. Moves from the touch helper reorder the shared list
 * in place, and swipe dismissals go to MainBrowser.onTabRemoved. Unlike the background adapter,
 * its listeners take the holder and read its current position at tap time, and removing a tab
 * deletes nothing from storage.
 */
package app.browser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import app.browser.helper.ItemTouchCallback.TabAdapterListener;
import app.browser.tab.TabFragment;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

/**
 * Tab list adapter. It keeps no copy: every read goes to the shared MultiApplication.privateTabs, so
 * changes made elsewhere need a notify call to show.
 */
public class TabAdapter extends RecyclerView.Adapter
        implements TabAdapterListener {
    /**
     * Cast to MainBrowser in onItemDismissed, onItemMove and the select and close listeners, and
     * never assigned in this class.
     */
    public BrowserCallback browser;
    public Context context;
    /**
     * Not assigned in this class, so the owner supplies it.
     */
    public ItemTouchHelper recycler;

    public TabAdapter(Context context) {
        this.context = context;
        new BookmarkDbHelper(context);
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        return MultiApplication.privateTabs.size();
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int boundPosition) {
        TabViewHolder holder = (TabViewHolder) viewHolder;
        // The position comes from the holder, not from boundPosition.
        int position = holder.getAdapterPosition();
        // Title, screenshot and favicon are fields on the tab itself, and a null screenshot leaves
        // the cover empty.
        holder.title.setText((MultiApplication.privateTabs.get(position)).title);
        holder.cover.setImageBitmap((MultiApplication.privateTabs.get(position)).screenshot);
        Bitmap icon = (MultiApplication.privateTabs.get(position)).favicon;
        // A loaded tab gets the accent card with white tints, and any other tab gets silver tints
        // on second_bg.
        if ((MultiApplication.privateTabs.get(position)).hasLoaded) {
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

        // A tab's own favicon is shown untinted, while the home icon fallback keeps the tint
        // picked above.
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

        // Each listener gets the holder rather than an index, so it reads the holder's position
        // when tapped.
        holder.cover.setOnClickListener(new TabSelectListener(this, holder));
        holder.container.setOnTouchListener(new TabDragListener(this, holder));

        holder.closeButton.setOnClickListener(new TabItemClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_tab, parent, false);
        return new TabViewHolder(view);
    }

    /**
     * Removing the tab from the list and any notify call are left to MainBrowser.onTabRemoved.
     */
    @Override
    public void onItemDismissed(int position) {
        ((MainBrowser) this.browser).onTabRemoved(position);
    }

    /**
     * Remove then insert: moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A]. Each move also
     * sets MainBrowser.isPrivateSwitching.
     */
    @Override
    public void onItemMove(int from, int to) {
        TabFragment tab = MultiApplication.privateTabs.get(from);
        MultiApplication.privateTabs.remove(from);
        MultiApplication.privateTabs.add(to, tab);
        notifyItemMoved(from, to);
        ((MainBrowser) this.browser).isPrivateSwitching = true;
    }

    public TabFragment getItem(int position) {
        return MultiApplication.privateTabs.get(position);
    }

    /**
     * Re-binds the card at MainBrowser.previousTabIndex unless it is -1.
     */
    public void refreshCurrent() {
        int i = MainBrowser.previousTabIndex;
        if (i == -1) {
            return;
        }
        notifyItemChanged(i);
    }

    /**
     * A null tab, or one not in privateTabs, yields -1 and nothing is refreshed.
     */
    public void refreshItem(TabFragment tab) {
        int i;
        if (tab == null) {
            i = -1;
        } else {
            i = MultiApplication.privateTabs.indexOf(tab);
        }
        if (i == -1) {
            return;
        }
        notifyItemChanged(i);
    }

    /**
     * The web view is destroyed before the lookup, so a tab that is not listed still loses it. No
     * notify call follows the removal, so the caller must refresh the list.
     */
    public void removeItem(TabFragment tab) {
        tab.webView.destroy();

        int i = MultiApplication.privateTabs.indexOf(tab);

        if (i == -1) {
            return;
        }
        MultiApplication.privateTabs.remove(i);
    }

    /**
     * Card views from R.layout.new_tab, found once for each inflated view, with a plain ImageView
     * as the cover.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView cover;
        public AppCompatImageView favicon;
        public TextView title;
        public ImageView closeButton;

        public TabViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.myView);
            title = itemView.findViewById(R.id.album_title);
            closeButton = itemView.findViewById(R.id.album_close);
            cover = itemView.findViewById(R.id.album_cover);
            favicon = itemView.findViewById(R.id.favicon);
        }
    }

}
