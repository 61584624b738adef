/*
 * Supplies one radio-button row per entry in the settings activity's filterSources list, for
 * choosing the ad-blocking hosts source. A row is checked when its entry's url equals the url
 * stored under "ab_hosts". Checking a row writes that url back to the preference, and clicking it
 * dismisses the activity's filterDialog. The adapter keeps no list of its own, so its count and
 * items follow the activity's current filterSources.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;

import java.util.Objects;

public class AdFilterAdapter extends BaseAdapter {
    public final SettingsActivity activity;
    public AdFilterAdapter(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.filterSources.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.filterSources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids can't tell rows apart.
        return 0;
    }

    @SuppressLint({"InflateParams", "ViewHolder"}) @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, and convertView is never reused.
        final View adFilterChoice = activity.getLayoutInflater().inflate(R.layout.custom_ad_blocking_filter_dialog, null);
        final RadioButton radioButton = adFilterChoice.findViewById(R.id.filterRadioButton);
        radioButton.setText(activity.filterSources.get(position).name);
        // Hosts source currently stored in the preferences
        final SettingsActivity settingsActivity = activity;
        // When nothing is stored yet, the default url given here counts as the selection, so the
        // row whose url matches it is checked.
        String adBlockHosts = settingsActivity.preferences
                .getString("ab_hosts", "https://raw.githubusercontent.com/StevenBlack/hosts/master/hosts");
        Objects.requireNonNull(settingsActivity);
        // Reset before applying the stored selection
        radioButton.setChecked(false);
        // The check state is set before the listener below is attached, so restoring the stored
        // selection does not write the preference again.
        radioButton.setChecked(activity.filterSources.get(position).url.equals(adBlockHosts));
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    activity.preferences.edit()
                            .putString("ab_hosts", activity.filterSources
                                    .get(position).url).apply();
                }
            }
        });
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.filterDialog.dismiss();
            }
        });
        return adFilterChoice;
    }
}
