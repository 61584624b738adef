package app.browser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
    public BrowserCallback browser;
    public Context context;
    public ItemTouchHelper recycler;

    /**
     * Neither the helper nor the preferences object is kept.
     */
    public TabAdapter(Context paramContext) {
        this.context = paramContext;
        new BookmarkDbHelper(paramContext);
        PreferenceManager.getDefaultSharedPreferences(paramContext);
    }

    @Override
    public int getItemCount() {
        return MultiApplication.privateTabs.size();
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, @SuppressLint("RecyclerView") int paramInt) {
        TabViewHolder localTabViewHolder = (TabViewHolder) paramViewHolder;
        // The position comes from the holder, not from paramInt.
        int position = localTabViewHolder.getAdapterPosition();
        localTabViewHolder.title.setText((MultiApplication.privateTabs.get(position)).title);
        localTabViewHolder.cover.setImageBitmap((MultiApplication.privateTabs.get(position)).screenshot);
        Bitmap localBitmap = (MultiApplication.privateTabs.get(position)).favicon;
        // Loaded tabs get the accent background and white tints. All others get the silver tints.
        if ((MultiApplication.privateTabs.get(position)).hasLoaded) {
            localTabViewHolder.container.setBackgroundResource(R.drawable.album_shape_accent);
            localTabViewHolder.title.setTextColor(context.getResources().getColor(R.color.white_color));
            localTabViewHolder.favicon.setColorFilter(context.getResources().getColor(R.color.white_color));
            localTabViewHolder.closeButton.setColorFilter(context.getResources().getColor(R.color.white_color));
        } else {
            localTabViewHolder.favicon.setColorFilter(context.getResources().getColor(R.color.color_silve));
            localTabViewHolder.closeButton.setColorFilter(context.getResources().getColor(R.color.color_silve));
            localTabViewHolder.container.setBackgroundResource(R.drawable.second_bg);
            localTabViewHolder.title.setTextColor(context.getResources().getColor(R.color.color_silve));
        }

        // A real favicon drops the tint so it shows in its own colours. The home icon fallback
        // keeps the tint.
        if (localBitmap != null) {
            localTabViewHolder.favicon.clearColorFilter();
            localTabViewHolder.favicon.setImageBitmap(localBitmap);
        } else {
            localTabViewHolder.favicon.setImageResource(R.drawable.ic_home);
        }

        // A recycled view can come back with a changed alpha, so it is set back to fully opaque.
        if (localTabViewHolder.itemView.getAlpha() != 1.0F) {
            localTabViewHolder.itemView.setAlpha(1.0F);
        }

        // The listeners hold the holder, not a fixed index, so they read the position at click
        // time.
        localTabViewHolder.cover.setOnClickListener(new TabSelectListener(this, localTabViewHolder));
        localTabViewHolder.container.setOnTouchListener(new TabDragListener(this, localTabViewHolder));

        localTabViewHolder.closeButton.setOnClickListener(new TabItemClickListener(this, localTabViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.new_tab, paramViewGroup, false);
        return new TabViewHolder(localView);
    }

    @Override
    public void onItemDismissed(int paramInt) {
        ((MainBrowser) this.browser).onTabRemoved(paramInt);
    }

    @Override
    public void onItemMove(int paramInt1, int paramInt2) {
        // Removing and then inserting moves one tab. For example, moving 0 to 2 in [A,B,C] gives
        // [B,C,A].
        TabFragment localAlbumController = MultiApplication.privateTabs.get(paramInt1);
        MultiApplication.privateTabs.remove(paramInt1);
        MultiApplication.privateTabs.add(paramInt2, localAlbumController);
        notifyItemMoved(paramInt1, paramInt2);
        ((MainBrowser) this.browser).isPrivateSwitching = true;
    }

    public TabFragment getItem(int paramInt) {
        return MultiApplication.privateTabs.get(paramInt);
    }

    public void refreshCurrent() {
        int i = MainBrowser.previousTabIndex;
        // -1 means there is no current tab.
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
            i = MultiApplication.privateTabs.indexOf(paramAlbumController);
        }
        if (i == -1) {
            return;
        }
        notifyItemChanged(i);
    }

    public void removeItem(TabFragment paramAlbumController) {
        // The web view is destroyed even when the tab is not in the list. No notify call is made
        // here.
        paramAlbumController.webView.destroy();

        int i = MultiApplication.privateTabs.indexOf(paramAlbumController);

        if (i == -1) {
            return;
        }
        MultiApplication.privateTabs.remove(i);
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView cover;
        public AppCompatImageView favicon;
        public TextView title;
        public ImageView closeButton;

        public TabViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.myView);
            title = (TextView) itemView.findViewById(R.id.album_title);
            closeButton = (ImageView) itemView.findViewById(R.id.album_close);
            cover = (ImageView) itemView.findViewById(R.id.album_cover);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.cardView1);

            favicon = (AppCompatImageView) itemView.findViewById(R.id.favicon);
        }
    }

}
