/*
 * Click handler that hides the search bar and app bar through BrowserUtils, raises the activity's
 * full screen flag and gives the swipe layout new layout params.
 */
package app.browser.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.renlario.web.browser.MainBrowser;

/**
 * Enters full screen: sets isFullScreen, shows the exit button and stretches the swipe layout.
 */
public class EnterFullScreenClickListener implements View.OnClickListener {

    public final MainBrowser activity;

    public EnterFullScreenClickListener(MainBrowser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        k.q.b0.BrowserUtils.hideBar(activity.searchBarLayout);
        k.q.b0.BrowserUtils.hideBar(activity.appBar);
        activity.isFullScreen = true;

        activity.exitFullScreenButton.setVisibility(View.VISIBLE);
        // Zero margins with MATCH_PARENT width and height let the swipe layout fill its whole
        // parent with no inset.
        relLayoutParams.setMargins(0, 0,  0, 0);
        activity.swipeLayout.setLayoutParams(relLayoutParams);
    }
}
