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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        holder.wallpaper.setImageBitmap((this.items.get(position)).thumbnail);
        // The tag "current" marks the wallpaper now in use and shows its check icon; any other
        // wallpaper hides it, as a recycled holder may still show it.
        if ((this.items.get(position)).tag.equals("current"))
            holder.checkedIcon.setVisibility(View.VISIBLE);
        else
            holder.checkedIcon.setVisibility(View.GONE);
        // The click listener keeps position as the item index.
        holder.wallpaper.setOnClickListener(new WallpaperClickListener(this, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_wallpaper, parent, false);
        return new WallpaperViewHolder(view);
    }

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkedIcon;
        public RoundedImageView wallpaper;

        public WallpaperViewHolder(View view) {
            super(view);
            this.checkedIcon = view.findViewById(R.id.checked);
            this.wallpaper = view.findViewById(R.id.wallpaper);
        }
    }
}
