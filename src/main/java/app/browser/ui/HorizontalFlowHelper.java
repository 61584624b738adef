package app.browser.ui;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.FLMFlowLayoutManager;

/**
 * Axes are swapped compared with VerticalFlowHelper. Horizontal gravity sets the entry offset, and
 * vertical gravity places the whole layout.
 */
public final class HorizontalFlowHelper extends FLMFlowLayoutManager.FlowHelper {


    public HorizontalFlowHelper(RecyclerView.m_2 layoutManager, int gravity) {
        super(layoutManager, gravity, null);
    }

    @Override
    public int getCrossMeasurement(View view) {
        return layoutManager.H(view);
    }

    @Override
    public int getMainMeasurement(View view) {
        return layoutManager.G(view);
    }

    @Override
    public int getCrossStart(View view) {
        RecyclerView.n_2 layoutParams = (RecyclerView.n_2) view.getLayoutParams();
        // The left margin is subtracted, so the returned start includes the margin.
        return layoutManager.F(view) - layoutParams.leftMargin;
    }

    @Override
    public int getCrossSpace() {
        return layoutManager.p;
    }

    @Override
    public int getCrossEndLimit() {
        RecyclerView.m_2 manager = this.layoutManager;
        return manager.p - com.renlario.web.browser.R();
    }

    @Override
    public int getStartPadding() {
        return com.renlario.web.browser.R();
    }

    @Override
    public int getAvailableSpace() {
        RecyclerView.m_2 manager = this.layoutManager;
        return manager.q - manager.S() - layoutManager.P();
    }

    @Override
    public int getGravityOffset(int availableSpace, int entrySize) {
        // Horizontal gravity after direction resolution. 1 (center) turns 400 and 100 into 200 -
        // 50 = 150. 5 (right) gives 300. Other values give 0.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutManager.M()) & 7;
        switch (absoluteGravity) {
            case 1:
                availableSpace /= 2;
                entrySize /= 2;
                break;
            case 5:
                break;
            default:
                return 0;
        }
        return availableSpace - entrySize;
    }

    @Override
    public int getTotalSpace() {
        return layoutManager.Q();
    }

    @Override
    public int getLayoutOffset(int totalSize) {
        int availableSpace;
        // 112 masks vertical gravity. 16 centers, 80 bottom-aligns, and anything else returns
        // layoutManager.S().
        switch (this.gravity & 112) {
            case 16:
                RecyclerView.m_2 centered = this.layoutManager;
                // Both values are halved before subtracting, so odd values round down per term.
                availableSpace = (centered.q - centered.S() - this.layoutManager.P()) / 2;
                totalSize /= 2;
                break;
            case 80:
                RecyclerView.m_2 bottom = this.layoutManager;
                availableSpace = bottom.q - bottom.P();
                break;
            default:
                return this.layoutManager.S();
        }
        return availableSpace - totalSize;
    }
}
