// Stand-in for the ad-consent SDK's singleton (not served). It keeps the consent state in its own
// SharedPreferences (unknown until the user picks), shows its form as a plain dialog (h) and hands
// the choice back to the activity through b_2.
package b.i.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentManager;

import com.renlario.web.browser.R;

import b.i.a.p.l_2;

public class c {
    private static c instance;
    public Context a;
    public SharedPreferences b;
    /** The state read from b; null until the activity reads it. */
    public e d;
    /** The location check last started, if any. */
    public l_2<?> e;

    public interface b_2 extends l_2.a {
        void d(e consentState, boolean isNewState);
    }

    public static synchronized c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Must be called once, from the application, before any activity asks for consent. */
    public void init(Context context) {
        a = context.getApplicationContext();
        b = a.getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        // The state is read again from these preferences (a new process starts with none read).
        d = null;
    }

    /** Shows the consent form; the caller checks first that none is shown under h's name. */
    public void c(FragmentManager fragmentManager, m_2 form, j_2 location) {
        h.a(location).show(fragmentManager, h.class.getName());
    }

    /** Stores the consent the user picked under the keys the activity reads, and returns it. */
    e save(d consent, j_2 location) {
        int version = 0;
        try {
            version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        d = new e(consent, location, System.currentTimeMillis(), version);
        b.edit().putInt(a.getString(R.string.gdpr_preference), consent.ordinal())
                .putInt(a.getString(R.string.gdpr_preference_is_in_eea_or_unknown), location.ordinal())
                .putLong(a.getString(R.string.gdpr_preference_date), d.date)
                .putInt(a.getString(R.string.gdpr_preference_app_version), version).apply();
        return d;
    }
}
