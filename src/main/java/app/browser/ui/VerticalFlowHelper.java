/*
 * Maps the flow layout manager's generic measurements onto a RecyclerView.LayoutManager for the
 * axis opposite to HorizontalFlowHelper. A view's main size is its decorated width plus left and
 * right margins, and its cross size is its decorated height plus top and bottom margins.
 * getGravityOffset reads the vertical part of the constructor's gravity, and getLayoutOffset reads
 * the horizontal part after resolving start and end against the layout direction.
 */
package app.browser.ui;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.FLMFlowLayoutManager;

public final class VerticalFlowHelper extends FLMFlowLayoutManager.FlowHelper {


    public VerticalFlowHelper(RecyclerView.LayoutManager manager, int gravity) {
        super(manager, gravity);
    }

    @Override
    public int getCrossMeasurement(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A decorated height of 100 with top and bottom margins of 8 each gives 116.
        return layoutManager.getDecoratedMeasuredHeight(view)
                + layoutParams.topMargin
                + layoutParams.bottomMargin;
    }

    @Override
    public int getMainMeasurement(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A decorated width of 200 with left and right margins of 4 each gives 208.
        return this.layoutManager.getDecoratedMeasuredWidth(view)
                + layoutParams.leftMargin
                + layoutParams.rightMargin;
    }

    @Override
    public int getCrossStart(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Top edge including the top margin. A decorated top of 60 with a margin of 8 gives 52.
        return this.layoutManager.getDecoratedTop(view) - layoutParams.topMargin;
    }

    @Override
    public int getCrossSpace() {
        return this.layoutManager.getHeight();
    }

    @Override
    public int getCrossEndLimit() {
        RecyclerView.LayoutManager manager = this.layoutManager;
        // A height of 1920 with 72 bottom padding gives 1848.
        return manager.getHeight() - manager.getPaddingBottom();
    }

    @Override
    public int getStartPadding() {
        return layoutManager.getPaddingBottom();
    }

    @Override
    public int getAvailableSpace() {
        RecyclerView.LayoutManager manager = this.layoutManager;
        // A width of 1080 minus 16 left and 16 right padding gives 1048.
        return (manager.getWidth() - manager.getPaddingLeft())
                - this.layoutManager.getPaddingRight();
    }

    @Override
    public int getGravityOffset(int availableSpace, int entrySize) {
        // Vertical gravity. Center halves both values, so 300 and 100 give 150 - 50 = 100. Bottom
        // gives 300 - 100 = 200. Anything else gives 0.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                availableSpace /= 2;
                entrySize /= 2;
                break;
            case Gravity.BOTTOM:
                break;
            default:
                return 0;
        }
        // Both halves use integer division, so odd inputs round down. For example, 301 and 101
        // give 150 - 50 = 100.
        return availableSpace - entrySize;
    }

    @Override
    public int getTotalSpace() {
        return this.layoutManager.getPaddingTop();
    }

    @Override
    public int getLayoutOffset(int totalSize) {
        // getAbsoluteGravity resolves start and end against the layout direction before the
        // horizontal mask. Center and right offset the layout, other values return the left
        // padding.
        int absoluteGravity = Gravity.getAbsoluteGravity(this.gravity, this.layoutManager.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int availableSpace;
        switch (absoluteGravity) {
            case Gravity.CENTER_HORIZONTAL:
                RecyclerView.LayoutManager centered = this.layoutManager;
                // Centre: width 1000 with padding 100 on each side gives 800 / 2 = 400. A
                // totalSize of 300 halves to 150, so the result is 250.
                availableSpace = (centered.getWidth() - centered.getPaddingLeft() - this.layoutManager.getPaddingRight()) / 2;
                totalSize /= 2;
                break;
            case Gravity.RIGHT:
                RecyclerView.LayoutManager right = this.layoutManager;
                // Right: width 1000 with right padding 100 and totalSize 300 gives 900 - 300 =
                // 600.
                availableSpace = right.getWidth() - right.getPaddingRight();
                break;
            default:
                return this.layoutManager.getPaddingLeft();
        }
        return availableSpace - totalSize;
    }
}
