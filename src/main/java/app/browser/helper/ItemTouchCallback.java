package app.browser.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe for the tab grids: a card can be dragged in any direction to reorder it and
 * swiped left or right to close it. The adapter does the work through TabAdapterListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final TabAdapterListener listener;

    public ItemTouchCallback(TabAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismissed(viewHolder.getAdapterPosition());
    }

    /**
     * The normal-tab cards keep the position they were bound with, so once a card is dropped the
     * cards are bound again (posted, as this can run during a layout).
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        recyclerView.post(recyclerView.getAdapter()::notifyDataSetChanged);
    }

    /**
     * Implemented by the two tab adapters.
     */
    public interface TabAdapterListener {
        void onItemDismissed(int position);

        void onItemMove(int from, int to);
    }
}
