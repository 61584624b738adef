package app.browser.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.adapter.TaskAdapter;

import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;
import com.applovin.mediation.ads.MaxAdView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Callback executed when the download layout has been inflated.
 * This initializes UI components and injects advertisements when applicable.
 */
public final class DownloadLayoutInitializer implements AsyncLayoutInflater.OnInflateFinishedListener {

    // Reference to the hosting DownloadActivity
    public final DownloadActivity activity;

    /**
     * layoutResId and parent are unused. Ads are set up only while remove_ads_key is false, which
     * is also its default.
     */
    @Override
    public final void onInflateFinished(View view, int layoutResId, ViewGroup parent) {

        // Locate main UI containers
        RelativeLayout downView = view.findViewById(R.id.down_view);
        // These fields are assigned here, so activity code using them must run after this
        // callback.
        activity.processText = view.findViewById(R.id.process);        // Processing text
        activity.completedText = view.findViewById(R.id.completed);    // Completed text
        activity.taskRecycler = view.findViewById(R.id.taskRecycler); // Task list
        activity.downloadList = view.findViewById(R.id.down_list);     // Main download list

        // Find divider (not actively used)
        view.findViewById(R.id.divider25);

        // Configure task list layout manager
        LinearLayoutManager manager = new LinearLayoutManager(
                activity, RecyclerView.VERTICAL,
                false
        );
        manager.setOrientation(RecyclerView.VERTICAL);

        // Initialize task adapter and assign to task list
        activity.taskAdapter = new TaskAdapter(activity);
        activity.taskRecycler.setLayoutManager(manager);

        // Initialize lists and adapters
        activity.listItems = new ArrayList<>();
        activity.downloadItems = new LinkedList<>();
        activity.listAdapter = new DownloadListAdapter(activity); // List adapter

        activity.taskAdapter.listener = activity;       // TaskAdapter listener

        // Set list interactions
        activity.downloadList.setOnItemClickListener(activity);
        activity.downloadList.setOnItemLongClickListener(activity);

        // Add the inflated content into the activity’s main container
        activity.contentContainer.addView(downView);

        // Populate initial download list
        new DownloadActivity.LoadDownloadsTask(activity).execute();

        // ------------ BANNER AD SETUP ------------

        // Only show ads unless they were removed
        if (!activity.prefs.getBoolean("remove_ads_key", false)) {

            // Create MAX SDK MaxAdView instance
            activity.adView = new MaxAdView("YOUR_AD_UNIT_ID", activity);

            // Apply background color
            activity.adView.setBackgroundColor(
                    activity.getResources().getColor(R.color.new_window_color)
            );

            // 50 dp converted to pixels and truncated: at density 2.75 this gives 137 (137.5
            // rounded down).
            int heightPx = (int) (50 *
                    activity.getResources().getDisplayMetrics().density);

            // Define layout parameters (full width, 50dp height)
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            heightPx
                    );

            // The banner is sized full width by 50 dp, then added hidden; BannerAdListener gets
            // its load callbacks.
            activity.adView.setLayoutParams(params);

            // Hide initially
            activity.adView.setVisibility(View.GONE);

            // Add banner to the layout
            activity.adContainer.addView(activity.adView);

            // Assign ad listener to handle callbacks
            activity.adView.setListener(new BannerAdListener(activity));

            // Trigger ad loading
            activity.adView.loadAd();
        }
    }

    public DownloadLayoutInitializer(DownloadActivity activity) {
        this.activity = activity;
    }
}
