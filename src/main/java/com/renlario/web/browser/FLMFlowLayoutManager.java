package com.renlario.web.browser;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.HorizontalFlowHelper;
import app.browser.ui.VerticalFlowHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Flow layout for chips: items are placed one after another along a line and wrap to a new line
 * when the line is full; the lines stack along the scrolling axis. VERTICAL (1) fills rows and
 * scrolls up and down, HORIZONTAL (0) fills columns and scrolls sideways. The axis-specific
 * measurements come from the FlowHelper of that orientation.
 */
public class FLMFlowLayoutManager extends RecyclerView.LayoutManager {
    public final int orientation;
    public final FlowHelper helper;
    /** Item frames in content coordinates: left/right along the line, top/bottom along the scroll axis. */
    public final List<Rect> frames = new ArrayList<>();
    /** End of the last line along the scroll axis, and how far the content is scrolled. */
    public int contentEnd, scrollOffset;

    public FLMFlowLayoutManager(int orientation) {
        this.orientation = orientation;
        int gravity = Gravity.START | Gravity.TOP;
        helper = orientation == RecyclerView.VERTICAL ? new VerticalFlowHelper(this, gravity)
                : new HorizontalFlowHelper(this, gravity);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation != RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        int count = state.getItemCount();
        int space = helper.getAvailableSpace();
        int lineTop = helper.getTotalSpace();
        int lineFirst = 0, lineLength = 0, lineSize = 0;
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            measureChildWithMargins(view, 0, 0);
            int length = helper.getMainMeasurement(view);
            int size = helper.getCrossMeasurement(view);
            recycler.recycleView(view);
            // An item that does not fit starts a new line, unless the line is still empty.
            if (lineLength > 0 && lineLength + length > space) {
                placeLine(lineFirst, i, lineTop, lineLength, lineSize);
                lineTop += lineSize;
                lineFirst = i;
                lineLength = 0;
                lineSize = 0;
            }
            frames.add(new Rect(lineLength, 0, lineLength + length, size));
            lineLength += length;
            lineSize = Math.max(lineSize, size);
        }
        placeLine(lineFirst, count, lineTop, lineLength, lineSize);
        contentEnd = lineTop + lineSize;
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentEnd - helper.getCrossEndLimit()));
        fill(recycler);
    }

    /** Moves the items first..end-1 of one line to their place: line gravity, then item gravity. */
    public void placeLine(int first, int end, int lineTop, int lineLength, int lineSize) {
        int offset = helper.getLayoutOffset(lineLength);
        for (int i = first; i < end; i++) {
            Rect frame = frames.get(i);
            frame.offset(offset, lineTop + helper.getGravityOffset(lineSize, frame.height()));
        }
    }

    /**
     * Recycles the children scrolled out of view and adds the items scrolled into it. Without a
     * size limit along the scroll axis (wrap_content while measuring), every item is shown.
     */
    public void fill(RecyclerView.Recycler recycler) {
        int mode = orientation == RecyclerView.VERTICAL ? getHeightMode() : getWidthMode();
        int limit = mode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : helper.getCrossSpace();
        Set<Integer> shown = new HashSet<>();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int start = helper.getCrossStart(child);
            if (start + helper.getCrossMeasurement(child) <= 0 || start >= limit) {
                removeAndRecycleView(child, recycler);
            } else {
                shown.add(getPosition(child));
            }
        }
        for (int i = 0; i < frames.size(); i++) {
            Rect frame = frames.get(i);
            int top = frame.top - scrollOffset;
            if (shown.contains(i) || top + frame.height() <= 0 || top >= limit) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            if (orientation == RecyclerView.VERTICAL) {
                layoutDecoratedWithMargins(view, frame.left, top, frame.right, top + frame.height());
            } else {
                layoutDecoratedWithMargins(view, top, frame.left, top + frame.height(), frame.right);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    /** Scrolls by up to delta, stopping at the first line and when the last line is in view. */
    public int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int max = Math.max(0, contentEnd - helper.getCrossEndLimit());
        int consumed = Math.max(-scrollOffset, Math.min(delta, max - scrollOffset));
        scrollOffset += consumed;
        if (orientation == RecyclerView.VERTICAL) {
            offsetChildrenVertical(-consumed);
        } else {
            offsetChildrenHorizontal(-consumed);
        }
        fill(recycler);
        return consumed;
    }

    /**
     * The measurements of one orientation. "Main" is along a line, "cross" along the scrolling
     * axis.
     */
    public abstract static class FlowHelper {
        protected final RecyclerView.LayoutManager layoutManager;
        protected final int gravity;

        protected FlowHelper(RecyclerView.LayoutManager layoutManager, int gravity) {
            this.layoutManager = layoutManager;
            this.gravity = gravity;
        }

        /** Size of a child along the scrolling axis. */
        public abstract int getCrossMeasurement(View view);

        /** Size of a child along a line. */
        public abstract int getMainMeasurement(View view);

        /** Where a child starts along the scrolling axis, margin included. */
        public abstract int getCrossStart(View view);

        /** Size of the layout along the scrolling axis. */
        public abstract int getCrossSpace();

        /** Where the content must end along the scrolling axis (size less the end padding). */
        public abstract int getCrossEndLimit();

        public abstract int getStartPadding();

        /** Room for a line, paddings excluded. */
        public abstract int getAvailableSpace();

        /** Offset of an item inside its line, from the gravity along the scrolling axis. */
        public abstract int getGravityOffset(int availableSpace, int entrySize);

        /** Padding before the first line. */
        public abstract int getTotalSpace();

        /** Start of a line of the given length, from the gravity along the line. */
        public abstract int getLayoutOffset(int totalSize);
    }
}
