/*
 * When a suggestion row is tapped, it hides the keyboard and opens the browser activity with the
 * row's filter_url text. It uses the same "hist" action and EXTRA_TEXT extra as the address bar's
 * search handler.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    public final AddressBarFragment controller;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        controller.hideKeyboard(controller.requireActivity());
        // The text is read from the clicked row's view, not from the adapter item at that
        // position.
        TextView textView = view.findViewById(R.id.filter_url);
        String text = textView.getText().toString();
        Intent intent = new Intent(controller.getActivity(), MainBrowser.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setAction("hist");
        controller.startActivity(intent);
    }

    public SuggestionClickListener(AddressBarFragment controller) {
        this.controller = controller;
    }

}
