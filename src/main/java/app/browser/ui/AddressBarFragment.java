/*
 * Runs the full-screen address bar: a text input prefilled from MainBrowser.currentUrl, helper
 * keys that insert URL pieces or move the caret, a history suggestion list, and recent-search
 * items read from recent_table. onCreateView binds the views and loads history and recent searches
 * from DownloadDatabase, then closes its helper. It then picks the empty or suggestion state from
 * currentUrl and the engine icon from the sp_search_engine preference. A search sends the
 * converted text to MainBrowser in an intent with action "hist", while cancel posts a
 * "remove_frag" AppEvent. Text changes, editor actions, suggestion taps and delayed focus go to
 * helper classes that get this fragment and use its public fields.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.renlario.web.browser.CustomView.CustomEditText;
import com.renlario.web.browser.FLMFlowLayoutManager;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.QR_CodeScannerActivity;
import com.renlario.web.browser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.browser.adapter.RecentSearchAdapter;
import app.browser.adapter.SuggestionAdapter;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.core.main.util.AppEvent;
import app.browser.model.HistoryVisit;
import app.browser.model.RecentSearch;
import app.browser.ui2.EditDialog;
import app.browser.ui2.EngineSelectListener;
import app.browser.ui2.SearchEnginePopup;
import app.browser.ui2.UrlUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as click listener for its own buttons, as EngineSelectListener for SearchEnginePopup and
 * as RecentItemListener for RecentSearchAdapter.
 */
public class AddressBarFragment extends Fragment implements View.OnClickListener, EngineSelectListener, RecentSearchAdapter.RecentItemListener {

    /**
     * Static, so every instance shares it and other classes can read it. The back and forward keys
     * take it from the caret and keep it between 0 and the text length, and clear resets it to 0.
     */
    public static int cursorPosition;
    /**
     * Shows filterAdapter's matches; its visibility changes together with isSuggestionsShown and
     * opposite to contentView.
     */
    public ListView listFilter;
    /**
     * History rows from recentDb.readAll(), handed to SuggestionAdapter in onCreateView.
     */
    public List<HistoryVisit> suggestions;

    public ImageView deleteButton;
    public RecentSearchAdapter recentAdapter;
    /**
     * After onCreateView this is the same list object as recentAdapter.items; clearing recent
     * searches gives each of them its own new empty list.
     */
    public List<RecentSearch> recentItems;

    /**
     * Holds the recent-search area; onCreateView and hideSuggestions show it when the suggestion
     * list is hidden and hide it when the list is shown.
     */
    public LinearLayout contentView;

    public View rootView;
    public SearchEnginePopup enginePopup;

    public CustomEditText searchInput;
    public ImageView searchImage, searchIcon, clearButton;
    public TextView wwwButton, slashButton, dotButton, comButton, orgButton, cancelText;
    public ImageView backButton, forwardButton, qrButton;
    public LinearLayout rootLayout, helpLayout;
    public SuggestionAdapter filterAdapter;
    /**
     * Default shared preferences; sp_search_engine is stored as a string and parsed with
     * Integer.parseInt.
     */
    public SharedPreferences prefs;

    /**
     * Opened writable in onCreateView for both reads, after which its helper is closed; the
     * clear-recent handler calls setWritable(true) again before deleting.
     */
    public DownloadDatabase recentDb;
    // True while the suggestion list is shown; a back press then only closes the list.
    public boolean isSuggestionsShown;

    public AddressBarFragment() {
        // Constructing the fragment empties the shared current URL. onCreateView() therefore starts in
        // the empty state unless the URL is set again before the view is created.
        MainBrowser.currentUrl = "";
    }

    /**
     * Set false by clearSelection; while it is true, the cancel button first clears the
     * recent-search selection.
     */
    public boolean hasSelection = false;


    /**
     * Inserts at the selection start and replaces nothing, so with "example" and the caret at 7,
     * the com key gives "example.com".
     */
    public final void insertText(String s) {
        Editable editable = searchInput.getText();
        Objects.requireNonNull(editable);
        editable.insert(searchInput.getSelectionStart(), s);
    }

    @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ww:
                insertText("www.");
                break;

            case R.id.slash:
                insertText("/");
                break;

            case R.id.dot:
                insertText(".");
                break;

            case R.id.com:
                insertText(".com");
                break;

            case R.id.org:
                insertText(".org");
                break;

            case R.id.forward:
                // The caret moves one character right of where it stands now and never past the
                // end of the text.
                int textLength = searchInput.getText().toString().length();
                cursorPosition = searchInput.getSelectionStart();
                // With "abc" and the caret at 3, the check fails and nothing moves; from 1 the
                // caret goes to 2 and cursorPosition records it.
                if (cursorPosition < textLength) {
                    cursorPosition = cursorPosition + 1;
                    searchInput.setSelection(cursorPosition);
                }
                break;

            case R.id.back:
                // The caret moves one character left of where it stands now and stops at 0.
                cursorPosition = searchInput.getSelectionStart();
                // From 0 nothing moves, but cursorPosition is still updated to 0 from the caret.
                if (cursorPosition > 0) {
                    cursorPosition = cursorPosition - 1;
                    searchInput.setSelection(cursorPosition);
                }
                break;

            case R.id.id_search:
                // The keyboard is hidden first. The typed text is passed through
                // UrlUtils.toSearchUrl, and the result travels as EXTRA_TEXT in a new-task intent
                // to MainBrowser with action "hist".
                hideKeyboard(requireActivity());
                String searchUrl = UrlUtils.toSearchUrl(getContext(), searchInput.getText().toString());
                Intent intent = new Intent(getActivity(), MainBrowser.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, searchUrl);
                intent.setAction("hist");
                startActivity(intent);
                break;

            case R.id.search_image:
                // The popup opens below searchImage with no offset; the user's choice comes back
                // through onEngineSelected.
                enginePopup.window.showAsDropDown(searchImage, 0, 0);
                break;

            case R.id.clear_text:
                // The text watcher attached in onCreateView sees this change as well.
                searchInput.setText("");
                cursorPosition = 0;
                break;

            case R.id.text_cancel:
                // Any recent-search selection is dropped before a "remove_frag" AppEvent is
                // posted on the EventBus.
                if (hasSelection) {
                    clearSelection();
                }
                hideKeyboard(requireActivity());
                AppEvent event = new AppEvent("remove_frag", 0);
                EventBus.getDefault().post(event);
                break;

            case R.id.qr_activity:
                startActivity(new Intent(getActivity(), QR_CodeScannerActivity.class));
                // The fade pair sets the transition into the scanner; requireNonNull throws if the
                // fragment has no activity.
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.imageDelete:

                // On confirm (result 1, the "yes" button), every row of recent_table is deleted.
                // The field and the adapter then each get a new empty list, so the stale rows are
                // no longer shown. The database was closed in onCreateView, so it is reopened.
                final EditDialog dialog = new EditDialog(getContext(), result -> {
                    if (result != 1) {
                        return;
                    }
                    recentDb.setWritable(true);
                    DownloadDatabase db = recentDb;
                    db.db.execSQL("delete from " + "recent_table");

                    recentDb = db;
                    recentItems = new ArrayList<>();
                    recentAdapter.items = new ArrayList<>();
                    recentAdapter.notifyDataSetChanged();
                });
                dialog.titleView.setText("Clear recent searches? ");
                dialog.messageView.setText("All recent searches will be cleared, are you sure you want to do this?");
                dialog.cancelButton.setText("yes");
                dialog.okButton.setText("cancel");
                dialog.dialog.show();
                break;

            default:
                break;
        }
    }

    public void clearSelection() {
        if (recentAdapter != null) {
            // Every item is unselected and the adapter is redrawn once; with no adapter yet,
            // hasSelection is left as it was.
            for (int i = 0; i < recentAdapter.items.size(); i++) {
                recentAdapter.items.get(i).selected = false;
            }
            recentAdapter.notifyDataSetChanged();
            hasSelection = false;
        }
    }

    public final void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached View is used; its window token is null.
        if (view == null) {
            view = new View(activity);
        }
        Objects.requireNonNull(imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void loadEngineIcon(int searchIcon) {

        // Glide loads the drawable id, crops it to a circle and shows it in searchImage; the load
        // is tied to this fragment's lifecycle.
        Glide.with(this).load(searchIcon).apply(RequestOptions.circleCropTransform()).into(searchImage);
    }


    public final void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // As in hideKeyboard, an unattached View is used when nothing has focus.
        if (view == null) {
            view = new View(activity);
        }
        Objects.requireNonNull(inputMethodManager).showSoftInput(view, 0);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.address_bar, container, false);
        rootLayout = rootView.findViewById(R.id.rootView);
        listFilter = rootView.findViewById(R.id.list_filter);

        searchInput = rootView.findViewById(R.id.editInput);
        searchImage = rootView.findViewById(R.id.search_image);
        searchIcon = rootView.findViewById(R.id.id_search);
        cancelText = rootView.findViewById(R.id.text_cancel);

        backButton = rootView.findViewById(R.id.back);
        wwwButton = rootView.findViewById(R.id.ww);
        slashButton = rootView.findViewById(R.id.slash);
        forwardButton = rootView.findViewById(R.id.forward);
        dotButton = rootView.findViewById(R.id.dot);
        comButton = rootView.findViewById(R.id.com);
        orgButton = rootView.findViewById(R.id.org);

        // These helper keys, and the QR, clear, delete, engine, search and cancel views below,
        // share this fragment's onClick, which tells them apart by view id.
        wwwButton.setOnClickListener(this);
        slashButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        comButton.setOnClickListener(this);
        orgButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.recent_recycle);
        recentAdapter = new RecentSearchAdapter(getContext());

        contentView = rootView.findViewById(R.id.content_view);

        deleteButton = rootView.findViewById(R.id.imageDelete);
        helpLayout = rootView.findViewById(R.id.inputHelp);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        qrButton = rootView.findViewById(R.id.qr_activity);
        clearButton = rootView.findViewById(R.id.clear_text);
        qrButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        deleteButton.setOnClickListener(this);
        searchImage.setOnClickListener(this);

        searchIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        recentDb = new DownloadDatabase(getContext());
        recentDb.setWritable(true);
        // readAll supplies the HistoryVisit list that SuggestionAdapter filters.
        suggestions = recentDb.readAll();

        // Load the recent searches
        DownloadDatabase db = recentDb;
        ArrayList<RecentSearch> searches = new ArrayList<>();
        // Only recent_col is read, in the table's default order. On an empty table moveToFirst
        // fails and isAfterLast is already true, so the loop adds nothing and recentItems is an
        // empty list.
        Cursor cursor = db.db.query("recent_table", new String[]{"recent_col"}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RecentSearch search = new RecentSearch();
            search.text = cursor.getString(0);
            searches.add(search);
            cursor.moveToNext();
        }
        cursor.close();
        recentItems = searches;

        recyclerView.setLayoutManager(new FLMFlowLayoutManager(1));
        recyclerView.setAdapter(recentAdapter);
        // The adapter gets the same list object as recentItems, and this fragment as its listener
        // for recent-item events.
        recentAdapter.items = recentItems;
        recentAdapter.notifyDataSetChanged();
        recentAdapter.listener = this;

        searchInput.setText(MainBrowser.currentUrl);

        filterAdapter = new SuggestionAdapter(getContext(), R.layout.filter_custom, suggestions);


        // The state follows currentUrl. With "" the suggestion list is hidden and the QR button
        // and recent searches are shown. With "example.com" the list is shown, filtered by
        // "example.com", with the clear button in place of QR.
        if (MainBrowser.currentUrl.equals("")) {
            listFilter.setVisibility(View.GONE);
            isSuggestionsShown = false;
            filterAdapter.filter.filter("");

            clearButton.setVisibility(View.GONE);
            qrButton.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            searchInput.setText("");
        } else {
            listFilter.setVisibility(View.VISIBLE);
            isSuggestionsShown = true;
            searchInput.setText(MainBrowser.currentUrl);
            qrButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            filterAdapter.filter.filter(MainBrowser.currentUrl);
            contentView.setVisibility(View.GONE);
        }


        listFilter.setAdapter(filterAdapter);
        // Both reads are done, so the helper is closed here; a later clear of recent searches goes
        // through setWritable(true) first.
        recentDb.helper.close();

        enginePopup = new SearchEnginePopup(getContext(), this);

        // The stored string picks the icon. A number with no case, such as 8, leaves searchImage
        // as it was, and a non-numeric string makes parseInt throw NumberFormatException.
        switch (Integer.parseInt(prefs.getString(getString(R.string.sp_search_engine), "0"))) {

            case 0:
                loadEngineIcon(R.drawable.ic_search_google);
                break;

            case 1:
                loadEngineIcon(R.drawable.ic_search_startpage);
                break;

            case 2:
                loadEngineIcon(R.drawable.ic_search_baidu);
                break;

            case 3:
                loadEngineIcon(R.drawable.ic_search_bing);
                break;

            case 4:
                loadEngineIcon(R.drawable.ic_search_duckduckgo);
                break;

            case 5:
                loadEngineIcon(R.drawable.ic_search_startpage);
                break;

            case 6:
                loadEngineIcon(R.drawable.ic_searx);
                break;

            case 7:
                loadEngineIcon(R.drawable.ic_qwant);
                break;

            case 9:
                loadEngineIcon(R.drawable.ecosia);
                break;
        }


        searchInput.setText(MainBrowser.currentUrl);
        // The watcher is added after every setText above, so those initial assignments do not
        // reach SearchTextWatcher; later changes, including onResume's setText, do.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));


        searchInput.setOnEditorActionListener(new AddressBarEditorActionListener(this));

        Handler handler = new Handler();
        // FocusInputRunnable runs 100 ms later on this thread's looper; it focuses the input, asks
        // for the keyboard and adds KeyboardVisibilityListener.
        handler.postDelayed(new FocusInputRunnable(this), 100);

        listFilter.setOnItemClickListener(new SuggestionClickListener(this));
        // Suggestion taps go to SuggestionClickListener, and the adapter's listener is a
        // ControllerHolder around this fragment.
        filterAdapter.listener = new ControllerHolder(this);


        return rootView;
    }

    /**
     * Closes the suggestion list and shows the recent searches again; the typed text is kept.
     */
    public void hideSuggestions() {
        listFilter.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        isSuggestionsShown = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume resets the input to MainBrowser.currentUrl, dropping unsent edits, and then
        // asks for the keyboard.
        searchInput.setText(MainBrowser.currentUrl);

        showKeyboard(requireActivity());
    }

    @Override
    public void onEngineSelected(int engine) {
        // The choice is saved as a string and read back, so the icon follows the same mapping as
        // in onCreateView().
        prefs.edit().putString(getString(R.string.sp_search_engine), String.valueOf(engine)).apply();
        // apply() updates the in-memory preferences at once, so this read already returns the
        // value just written.
        switch (Integer.parseInt(prefs.getString(getString(R.string.sp_search_engine), "0"))) {

            case 0:
                loadEngineIcon(R.drawable.ic_search_google);
                break;

            case 1:
                loadEngineIcon(R.drawable.ic_search_startpage);
                break;

            case 2:
                loadEngineIcon(R.drawable.ic_search_baidu);
                break;

            case 3:
                loadEngineIcon(R.drawable.ic_search_bing);
                break;

            case 4:
                loadEngineIcon(R.drawable.ic_search_duckduckgo);
                break;

            case 5:
                loadEngineIcon(R.drawable.ic_search_startpage);
                break;

            case 6:
                loadEngineIcon(R.drawable.ic_searx);
                break;

            case 7:
                loadEngineIcon(R.drawable.ic_qwant);
                break;

            case 9:
                loadEngineIcon(R.drawable.ecosia);
                break;
        }
    }
}
