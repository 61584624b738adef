/*
 * Grows a view's height linearly from zero toward initialHeight, then lets the view size to its
 * content.
 */
package app.browser.download;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ExpandAnimation extends Animation {
    public final View view;
    public final int initialHeight;

    public ExpandAnimation(View view, int initialHeight) {
            this.view = view;
            this.initialHeight = initialHeight;
        }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: initialHeight 200 at time 0.5 gives 100. At time 1 WRAP_CONTENT is used, so
            // the final height follows the content and need not equal initialHeight.
            view.getLayoutParams().height = interpolatedTime == 1
                    ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }

    @Override
    public boolean willChangeBounds() {
            return true;
        }


}
