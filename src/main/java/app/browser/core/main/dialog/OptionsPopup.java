package app.browser.core.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.browser.ui.ui2.menu.MenuActionListener;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

/**
 * Page options popup under the options button. Picking a row dismisses it and passes the row's
 * index to actionListener: 0 save page, 1 print, 2 find on page, 3 translate, 4 add to homepage,
 * 5 add bookmark.
 */
public class OptionsPopup implements View.OnClickListener {
    /** Rows of R.layout.options_popup in action order. */
    public static final int[] ROWS = {R.id.save_page, R.id.print_page, R.id.find_page,
            R.id.translate_page, R.id.add_home, R.id.add_bookmark};

    public MenuActionListener actionListener;
    public PopupWindow popupWindow;

    public OptionsPopup(MainBrowser browser) {
        View view = LayoutInflater.from(browser).inflate(R.layout.options_popup, null);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        for (int i = 0; i < ROWS.length; i++) {
            if (ROWS[i] == v.getId()) {
                actionListener.onMenuAction(i);
            }
        }
    }
}
