package app.browser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper picker adapter. The caller fills items and must notify the adapter after changes.
 */
public class WallpaperAdapter extends RecyclerView.Adapter {
    public List<WallpaperItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        WallpaperViewHolder localWallpaperViewHolder = (WallpaperViewHolder) paramViewHolder;
        localWallpaperViewHolder.wallpaper.setImageBitmap((this.items.get(paramInt)).thumbnail);
        // The tag "current" marks the wallpaper now in use and shows its check icon; any other
        // wallpaper hides it, as a recycled holder may still show it.
        if ((this.items.get(paramInt)).tag.equals("current"))
            localWallpaperViewHolder.checkedIcon.setVisibility(View.VISIBLE);
        else
            localWallpaperViewHolder.checkedIcon.setVisibility(View.GONE);
        // The click listener keeps paramInt as the item index.
        localWallpaperViewHolder.wallpaper.setOnClickListener(new WallpaperClickListener(this, localWallpaperViewHolder, paramInt));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.custom_wallpaper, paramViewGroup, false);
        return new WallpaperViewHolder(localView);
    }

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkedIcon;
        public RoundedImageView wallpaper;

        public WallpaperViewHolder(View paramView) {
            super(paramView);
            this.checkedIcon = paramView.findViewById(R.id.checked);
            this.wallpaper = paramView.findViewById(R.id.wallpaper);
        }
    }
}
