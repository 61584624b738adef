package app.browser.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the private tab cards; the twin of TabTouchListener.
 */
public class TabDragListener implements View.OnTouchListener {
    public final TabAdapter adapter;
    public final TabAdapter.TabViewHolder holder;

    public TabDragListener(TabAdapter adapter, TabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // start dragging as soon as the finger moves
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            adapter.recycler.startDrag(holder);
        }
        return false;
    }
}
