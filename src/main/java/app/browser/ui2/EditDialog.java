/*
 * Wraps an AlertDialog built from an inflated layout and reports which of its two buttons was
 * pressed through ResultCallback. One constructor shows a plain message layout. The other shows a
 * titled form with two text inputs and a checkbox, whose state is mirrored into toggleChecked.
 * Both send ok and cancel clicks to onClick, which closes the dialog and then calls back with 2
 * for ok or 1 for cancel. Callers read getTitle, getUrl and toggleChecked from the callback, and
 * these inputs exist only when the titled constructor built the dialog.
 */
package app.browser.ui2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renlario.web.browser.R;

import java.util.Objects;

public class EditDialog implements View.OnClickListener {
    public AlertDialog dialog;
    public Button okButton, cancelButton;
    public TextView titleView, messageView;
    public ResultCallback callback;
    public EditText titleInput, urlInput;
    public CheckBox toggleBox;
    /**
     * Updated only by the checkbox listener; it stays false until the box is toggled, and the
     * message constructor never changes it.
     */
    public boolean toggleChecked = false;

    public EditDialog(Context context, ResultCallback callback) {
        this.callback = callback;
        View view = View.inflate(context, R.layout.custom_alert, null);
        okButton = view.findViewById(R.id.button_ok);
        cancelButton = view.findViewById(R.id.button_cancel);
        titleView = view.findViewById(R.id.title_view);
        messageView = view.findViewById(R.id.message_view);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        // getWindow() must be non-null right after create(). The transparent background leaves
        // only the inflated layout drawing, and dimming is kept light at 0.1.
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.popupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0.1f;
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public EditDialog(Context context, String title, ResultCallback callback) {
        this.callback = callback;

        View view = View.inflate(context, R.layout.dilog_view, null);
        toggleBox = view.findViewById(R.id.toogle);
        titleInput = view.findViewById(R.id.editTitle);
        urlInput = view.findViewById(R.id.editUrl);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        okButton = view.findViewById(R.id.button_ok);
        cancelButton = view.findViewById(R.id.button_cancel);
        titleView = view.findViewById(R.id.title_view);
        titleView.setText(title);

        builder.setView(view);
        dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.popupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0.1f;
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Keeps toggleChecked in step with the box so callers can read it after the dialog is
        // gone.
        toggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleChecked = isChecked;
            }
        });
    }

    /**
     * Valid only for the titled constructor; the message constructor leaves titleInput and
     * urlInput null.
     */
    public String getTitle() {
        return titleInput.getText().toString();
    }

    public String getUrl() {
        return urlInput.getText().toString();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dismisses before reporting, so the callback runs with the dialog already closed; a click
        // from any other id only dismisses.
        this.dialog.dismiss();
        switch (v.getId()) {
            case R.id.button_cancel:
                callback.onResult(1);
                break;
            case R.id.button_ok:
                callback.onResult(2);
                break;
        }
    }

    public interface ResultCallback {
        void onResult(int result);
    }


}
