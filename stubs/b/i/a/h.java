// Stand-in for the ad-consent SDK's form (not served): a plain AlertDialog offering the consent
// choices of d. The one picked is stored (c.save) and reported to the activity's c.b_2.d().
package b.i.a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class h extends DialogFragment {
    /** What a user can pick (AUTOMATIC is never a user's answer), and how each is offered. */
    private static final d[] CHOICES = {d.NO_CONSENT, d.NON_PERSONAL, d.PERSONAL};
    private static final String[] LABELS = {"No, do not use my data for ads",
            "Show non-personalised ads only", "Yes, show personalised ads"};

    static h a(j_2 location) {
        h form = new h();
        Bundle args = new Bundle();
        args.putInt("location", location.ordinal());
        form.setArguments(args);
        // Consent must be answered: the form cannot be dismissed without a choice.
        form.setCancelable(false);
        return form;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity()).setTitle("Ads and your data")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        j_2 location = j_2.values()[requireArguments().getInt("location")];
                        ((c.b_2) requireActivity()).d(c.a().save(CHOICES[which], location), true);
                    }
                }).create();
    }
}
