/*
 * Shrinks a view's height linearly from initialHeight to zero over the animation, then hides the
 * view.
 */
package app.browser.download;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {
    public final View view;
    public final int initialHeight;

    public CollapseAnimation(View view, int initialHeight) {
            this.view = view;
            this.initialHeight = initialHeight;
        }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
            // The last frame sets no height and makes the view GONE instead. Example:
            // initialHeight 200 at time 0.25 gives 200 - 50 = 150.
            if(interpolatedTime == 1){
                view.setVisibility(View.GONE);
            }else{
                view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                view.requestLayout();
            }
    }

    @Override
    public boolean willChangeBounds() {
            return true;
        }
}
