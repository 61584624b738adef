/*
 * Maps the flow layout manager's generic measurements onto a RecyclerView.LayoutManager for one
 * orientation. A view's main size is its decorated height and its cross size is its decorated
 * width, neither including margins. getGravityOffset reads the horizontal part of the gravity
 * passed to the constructor, and getLayoutOffset reads the vertical part. VerticalFlowHelper swaps
 * these axes and adds margins to the sizes.
 */
package app.browser.ui;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.FLMFlowLayoutManager;

public final class HorizontalFlowHelper extends FLMFlowLayoutManager.FlowHelper {


    public HorizontalFlowHelper(RecyclerView.LayoutManager layoutManager, int gravity) {
        super(layoutManager, gravity);
    }

    @Override
    public int getCrossMeasurement(View view) {
        // Decorated width without margins, whereas the VerticalFlowHelper counterparts add both
        // margins.
        return layoutManager.getDecoratedMeasuredWidth(view);
    }

    @Override
    public int getMainMeasurement(View view) {
        return layoutManager.getDecoratedMeasuredHeight(view);
    }

    @Override
    public int getCrossStart(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Left edge including the left margin. A decorated left of 40 with a margin of 8 gives 32.
        return layoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    @Override
    public int getCrossSpace() {
        return layoutManager.getWidth();
    }

    @Override
    public int getCrossEndLimit() {
        RecyclerView.LayoutManager manager = this.layoutManager;
        // A width of 1080 with 24 right padding gives 1056.
        return manager.getWidth() - manager.getPaddingRight();
    }

    @Override
    public int getStartPadding() {
        return layoutManager.getPaddingRight();
    }

    @Override
    public int getAvailableSpace() {
        RecyclerView.LayoutManager manager = this.layoutManager;
        // A height of 1920 minus 48 top and 72 bottom padding gives 1800.
        return manager.getHeight() - manager.getPaddingTop() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getGravityOffset(int availableSpace, int entrySize) {
        // Horizontal gravity after direction resolution. Center turns 400 and 100 into 200 - 50 =
        // 150. Right gives 300. Other values give 0.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutManager.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (absoluteGravity) {
            case Gravity.CENTER_HORIZONTAL:
                availableSpace /= 2;
                entrySize /= 2;
                break;
            case Gravity.RIGHT:
                break;
            default:
                return 0;
        }
        // Both values are halved separately by integer division, so odd inputs round down. For
        // example, 401 and 101 give 200 - 50 = 150.
        return availableSpace - entrySize;
    }

    @Override
    public int getTotalSpace() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getLayoutOffset(int totalSize) {
        int availableSpace;
        // Vertical gravity: center and bottom offset the layout, anything else returns
        // layoutManager.getPaddingTop().
        switch (this.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                RecyclerView.LayoutManager centered = this.layoutManager;
                // Centre: height 1000 with padding 100 top and 100 bottom gives 800 / 2 = 400. A
                // totalSize of 300 halves to 150, so the result is 250.
                availableSpace = (centered.getHeight() - centered.getPaddingTop() - this.layoutManager.getPaddingBottom()) / 2;
                totalSize /= 2;
                break;
            case Gravity.BOTTOM:
                RecyclerView.LayoutManager bottom = this.layoutManager;
                // Bottom: height 1000 with bottom padding 100 and totalSize 300 gives 900 - 300 =
                // 600.
                availableSpace = bottom.getHeight() - bottom.getPaddingBottom();
                break;
            default:
                return this.layoutManager.getPaddingTop();
        }
        return availableSpace - totalSize;
    }
}
