package app.browser.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renlario.web.browser.R;

/**
 * Drop-down list of search engines, shown under the engine icon. Picking a row dismisses it and
 * reports the engine number (the value kept in sp_search_engine) to the listener.
 */
public class SearchEnginePopup implements View.OnClickListener {
    /** Rows of R.layout.search_engine_popup, each paired with the engine number in ENGINES. */
    public static final int[] ROWS = {R.id.engine_google, R.id.engine_startpage, R.id.engine_baidu,
            R.id.engine_bing, R.id.engine_duckduckgo, R.id.engine_searx, R.id.engine_qwant, R.id.engine_ecosia};
    public static final int[] ENGINES = {0, 1, 2, 3, 4, 6, 7, 9};

    public final EngineSelectListener listener;
    public PopupWindow window;

    public SearchEnginePopup(Context context, EngineSelectListener listener) {
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.search_engine_popup, null);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        for (int i = 0; i < ROWS.length; i++) {
            if (ROWS[i] == v.getId()) {
                listener.onEngineSelected(ENGINES[i]);
            }
        }
    }
}
