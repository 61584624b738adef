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
import android.widget.LinearLayout;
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
    public final Context context;
    public BrowserCallback browser;
    public SharedPreferences preferences;
    public ItemTouchHelper recycler;

    public BackgroundTabAdapter(Context paramContext) {
        this.context = paramContext;
        new BookmarkDbHelper(paramContext);
        // These are the default shared preferences, which hold the saved tab titles.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    }

    @Override
    public int getItemCount() {
        return MultiApplication.normalTabs.size();
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, @SuppressLint("RecyclerView") int paramInt) {
        SavedTabViewHolder localSavedTabViewHolder = (SavedTabViewHolder) paramViewHolder;
        int position = localSavedTabViewHolder.getAdapterPosition();
        // For number 7 the key is "title7". A missing key shows "Home".
        localSavedTabViewHolder.title.setText(this.preferences.getString("title" + String.valueOf((MultiApplication.normalTabs.get(position)).tabId), "Home"));
        localSavedTabViewHolder.cover.setImageBitmap(FileUtils.loadBitmap(context, String.valueOf((MultiApplication.normalTabs.get(position)).tabId)));
        Bitmap localBitmap = FileUtils.loadBitmap(this.context, "favicon" + (MultiApplication.normalTabs.get(position)).tabId);
        // Loaded tabs get the accent background and white tints. All others get the silver tints.
        if ((MultiApplication.normalTabs.get(position)).hasLoaded) {
            localSavedTabViewHolder.container.setBackgroundResource(R.drawable.album_shape_accent);
            localSavedTabViewHolder.title.setTextColor(context.getResources().getColor(R.color.white_color));
            localSavedTabViewHolder.favicon.setColorFilter(context.getResources().getColor(R.color.white_color));
            localSavedTabViewHolder.closeButton.setColorFilter(context.getResources().getColor(R.color.white_color));
        } else {
            localSavedTabViewHolder.favicon.setColorFilter(context.getResources().getColor(R.color.color_silve));
            localSavedTabViewHolder.closeButton.setColorFilter(context.getResources().getColor(R.color.color_silve));
            localSavedTabViewHolder.container.setBackgroundResource(R.drawable.second_bg);
            localSavedTabViewHolder.title.setTextColor(context.getResources().getColor(R.color.color_silve));
        }
        // A stored favicon drops the tint. The home icon fallback keeps it.
        if (localBitmap != null) {
            localSavedTabViewHolder.favicon.clearColorFilter();
            localSavedTabViewHolder.favicon.setImageBitmap(localBitmap);
        } else {
            localSavedTabViewHolder.favicon.setImageResource(R.drawable.ic_home);
        }


        // A recycled view can come back with a changed alpha, so it is set back to fully opaque.
        if (localSavedTabViewHolder.itemView.getAlpha() != 1.0F) {
            localSavedTabViewHolder.itemView.setAlpha(1.0F);
        }

        // The open and close listeners keep the position as bound. The touch listener keeps the
        // holder.
        localSavedTabViewHolder.cover.setOnClickListener(new TabOpenListener(this, position));
        localSavedTabViewHolder.container.setOnTouchListener(new TabTouchListener(this, localSavedTabViewHolder));
        localSavedTabViewHolder.closeButton.setOnClickListener(new TabCloseListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.new_tab, paramViewGroup, false);
        return new SavedTabViewHolder(localView);
    }

    @Override
    public void onItemDismissed(int paramInt) {
        ((MainBrowser) this.browser).onTabRemoved(paramInt);
    }

    @Override
    public void onItemMove(int paramInt1, int paramInt2) {
        // Removing and then inserting moves one saved tab. For example, moving 2 to 0 in [A,B,C]
        // gives [C,A,B].
        TabFragment localAlbumController = MultiApplication.normalTabs.get(paramInt1);
        MultiApplication.normalTabs.remove(paramInt1);
        MultiApplication.normalTabs.add(paramInt2, localAlbumController);
        notifyItemMoved(paramInt1, paramInt2);
        ((MainBrowser) this.browser).isPrivateSwitching = true;
    }

    public TabFragment getItem(int paramInt) {
        return MultiApplication.normalTabs.get(paramInt);
    }

    public void refreshCurrent() {
        // -1 means there is no current tab.
        int i = MainBrowser.previousTabIndex;
        if (i == -1) {
            return;
        }
        notifyItemChanged(i);
    }

    public void refreshItem(TabFragment paramAlbumController) {
        int i;
        // A null or unknown tab is a no-op.
        if (paramAlbumController == null) {
            i = -1;
        } else {
            i = MultiApplication.normalTabs.indexOf(paramAlbumController);
        }
        if (i == -1) {
            return;
        }
        notifyItemChanged(i);
    }

    public void removeItem(TabFragment paramAlbumController) {
        // The web view is destroyed and its tab data cleared before the list lookup, so this runs
        // even for a tab that is not listed.
        paramAlbumController.webView.destroy();
        paramAlbumController.webView.deleteTab(paramAlbumController.tabId);
        int i = MultiApplication.normalTabs.indexOf(paramAlbumController);

        if (i == -1) {
            return;
        }

        // These are the same file names bind reads: for number 5, the files "5" and "favicon5" in
        // the app files directory.
        File localFile = this.context.getFileStreamPath(String.valueOf(paramAlbumController.tabId));

        if (localFile.exists()) {
            localFile.delete();
        }

        File fileFav = this.context.getFileStreamPath("favicon" + paramAlbumController.tabId);

        if (fileFav.exists()) {
            fileFav.delete();
        }

        // The tab leaves the list only after its files are gone. No notify call is made here.
        MultiApplication.normalTabs.remove(i);
    }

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
            LinearLayout linearLayout = itemView.findViewById(R.id.cardView1);

            favicon = itemView.findViewById(R.id.favicon);
        }
    }
}
