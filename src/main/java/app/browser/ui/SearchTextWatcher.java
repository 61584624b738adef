/*
 * Text watcher with two modes, chosen by the constructor used. Exactly one of owner and browser is
 * set, and onTextChanged tests browser first. In address-bar mode, the AddressBarFragment switches
 * between its suggestion list and its normal content as the text empties or fills. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package app.browser.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renlario.web.browser.MainBrowser;

public class SearchTextWatcher implements TextWatcher {

    public final AddressBarFragment owner;
    public final MainBrowser browser;

    public SearchTextWatcher(AddressBarFragment owner) {
        this.owner = owner;
        // A null browser is what selects address-bar mode in onTextChanged.
        this.browser = null;
    }

    /**
     * Find-on-page watcher: each change highlights the typed text in the current tab, which
     * FindNextClickListener and FindPrevClickListener then step through.
     */
    public SearchTextWatcher(MainBrowser browser) {
        this.owner = null;
        this.browser = browser;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (browser != null) {
            browser.currentTab.webView.findAllAsync(s.toString());
            return;
        }
        // Empty text hides the suggestion list and shows the content view, QR button and cancel
        // text again. Any other text does the reverse and shows the search icon.
        if (s.toString().isEmpty()) {
            owner.listFilter.setVisibility(View.GONE);
            owner.isSuggestionsShown = false;
            owner.contentView.setVisibility(View.VISIBLE);
            owner.clearButton.setVisibility(View.GONE);
            owner.qrButton.setVisibility(View.VISIBLE);
            owner.searchIcon.setVisibility(View.GONE);
            owner.cancelText.setVisibility(View.VISIBLE);
        } else {
            owner.listFilter.setVisibility(View.VISIBLE);
            owner.isSuggestionsShown = true;
            owner.clearButton.setVisibility(View.VISIBLE);
            owner.qrButton.setVisibility(View.GONE);
            owner.contentView.setVisibility(View.GONE);
            owner.cancelText.setVisibility(View.GONE);
            owner.searchIcon.setVisibility(View.VISIBLE);
            // Each change filters the suggestions by the whole current text, not just the
            // characters that changed.
            owner.filterAdapter.filter.filter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
