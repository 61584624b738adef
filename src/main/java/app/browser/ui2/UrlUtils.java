package app.browser.ui2;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Patterns;

import com.renlario.web.browser.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns what the user typed into the address to load: a URL as it is (with "http://" added when
 * it has no scheme), anything else as a search with the engine chosen in sp_search_engine.
 */
public final class UrlUtils {

    /** Search address per engine number; 1 and 5 share the Startpage icon, 8 is unused. */
    public static final String[] ENGINES = {
            "https://www.google.com/search?q=",
            "https://www.startpage.com/do/search?query=",
            "https://www.baidu.com/s?wd=",
            "https://www.bing.com/search?q=",
            "https://duckduckgo.com/?q=",
            "https://www.startpage.com/do/search?query=",
            "https://searx.be/search?q=",
            "https://www.qwant.com/?q=",
            "https://www.google.com/search?q=",
            "https://www.ecosia.org/search?q="};

    public static String toSearchUrl(Context context, String text) {
        String input = text.trim();
        if (input.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") || input.startsWith("about:")
                || input.startsWith("javascript:") || input.startsWith("data:")) {
            return input;
        }
        if (!input.contains(" ") && Patterns.WEB_URL.matcher(input).matches()) {
            return "http://" + input;
        }
        int engine = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.sp_search_engine), "0"));
        try {
            input = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return (engine >= 0 && engine < ENGINES.length ? ENGINES[engine] : ENGINES[0]) + input;
    }
}
