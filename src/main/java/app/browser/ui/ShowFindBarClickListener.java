package app.browser.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.renlario.web.browser.MainBrowser;

/**
 * Enters full screen: sets isFullScreen, shows the exit button and stretches the swipe layout.
 */
public class ShowFindBarClickListener implements View.OnClickListener {

    public final MainBrowser activity;

    public ShowFindBarClickListener(MainBrowser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        k.q.b0.BrowserUtils.hideBar(activity.searchBarLayout);
        k.q.b0.BrowserUtils.hideBar(activity.appBar);
        activity.isFullScreen = true;

        // 0 is View.VISIBLE.
        activity.exitFullScreenButton.setVisibility(0);
        relLayoutParams.setMargins(0, 0,  0, 0);
        activity.swipeLayout.setLayoutParams(relLayoutParams);
    }
}
