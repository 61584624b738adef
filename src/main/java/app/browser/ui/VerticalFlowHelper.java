package app.browser.ui;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.FLMFlowLayoutManager;

/**
 * Cross measurements add top and bottom margins. Main measurements add left and right margins.
 */
public final class VerticalFlowHelper extends FLMFlowLayoutManager.FlowHelper {


    public VerticalFlowHelper(RecyclerView.m_2 manager, int gravity) {
        super(manager, gravity, null);
    }

    @Override
    public int getCrossMeasurement(View view) {
        RecyclerView.n_2 layoutParams = (RecyclerView.n_2) view.getLayoutParams();
        return layoutManager.G(view)
                + layoutParams.topMargin
                + layoutParams.bottomMargin;
    }

    @Override
    public int getMainMeasurement(View view) {
        RecyclerView.n_2 layoutParams = (RecyclerView.n_2) view.getLayoutParams();
        return this.layoutManager.H(view)
                + layoutParams.leftMargin
                + layoutParams.rightMargin;
    }

    @Override
    public int getCrossStart(View view) {
        RecyclerView.n_2 layoutParams = (RecyclerView.n_2) view.getLayoutParams();
        // The top margin is subtracted, so the returned start includes the margin.
        return this.layoutManager.J(view) - layoutParams.topMargin;
    }

    @Override
    public int getCrossSpace() {
        return this.layoutManager.q;
    }

    @Override
    public int getCrossEndLimit() {
        RecyclerView.m_2 manager = this.layoutManager;
        return manager.q - manager.P();
    }

    @Override
    public int getStartPadding() {
        return layoutManager.P();
    }

    @Override
    public int getAvailableSpace() {
        RecyclerView.m_2 manager = this.layoutManager;
        return (manager.p - manager.Q())
                - this.layoutManager.R();
    }

    @Override
    public int getGravityOffset(int availableSpace, int entrySize) {
        // 112 masks vertical gravity. 16 (center) halves both values, so 300 and 100 give 150 - 50
        // = 100. 80 (bottom) gives 300 - 100 = 200. Anything else gives 0.
        switch (gravity & 112) {
            case 16:
                // Integer halving rounds down, so 301 becomes 150.
                availableSpace /= 2;
                entrySize /= 2;
                break;
            case 80:
                break;
            default:
                return 0;
        }
        return availableSpace - entrySize;
    }

    @Override
    public int getTotalSpace() {
        return this.layoutManager.S();
    }

    @Override
    public int getLayoutOffset(int totalSize) {
        // getAbsoluteGravity resolves start and end against the layout direction before masking
        // with 7. 1 centers, 5 aligns right, and other values return layoutManager.Q().
        int absoluteGravity = Gravity.getAbsoluteGravity(this.gravity, this.layoutManager.M()) & 7;
        int availableSpace;
        switch (absoluteGravity) {
            case 1:
                RecyclerView.m_2 centered = this.layoutManager;
                // Space and size are halved separately, so each term rounds down on its own.
                availableSpace = (centered.p - centered.Q() - this.layoutManager.R()) / 2;
                totalSize /= 2;
                break;
            case 5:
                RecyclerView.m_2 right = this.layoutManager;
                availableSpace = right.p - com.renlario.web.browser.R();
                break;
            default:
                return this.layoutManager.Q();
        }
        return availableSpace - totalSize;
    }
}
