/*
 * Replaces the platform dialog of a ListPreference with a MaterialDialog that shows the
 * preference's entries as a tappable list. A tap marks the choice as confirmed, closes the dialog,
 * and then acts on the row's position: row 0 opens a web address in a viewer, row 1 opens an email
 * chooser, and any other row does nothing more.
 */
package com.kizitonwose.urlmanager.pref;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kizitonwose.urlmanager.R;

public class MaterialListPreference extends ListPreference {

    private MaterialDialog.Builder dialogBuilder;

    /**
     * Kept so that showDialog can build the dialog and start activities from the context that
     * created the preference.
     */
    private Context context;

    public MaterialListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MaterialListPreference(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds a new dialog on every call from the preference's current title, icon, entries and
     * message; the state Bundle is not used.
     */
    @Override
    protected void showDialog(Bundle state) {
        dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.title(getTitle());
        dialogBuilder.icon(getDialogIcon());
        // A null text leaves the dialog without a positive button, because tapping a row takes its
        // place.
        dialogBuilder.positiveText((CharSequence) null);
        dialogBuilder.negativeText(getNegativeButtonText());
        dialogBuilder.items(getEntries());
        dialogBuilder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public final void onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
                // Tells DialogPreference that the positive button was chosen before the dialog
                // closes; null is passed because there is no platform DialogInterface.
                onClick(null, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();

                //Handle each item click here
                switch (index) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.twitter.com/ExampleDeveloper"));
                        context.startActivity(intent);
                        break;
                    case 1:
                        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The
                        // subject is the app name and the body is empty.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "developer@mail.example", null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        // Wrapped in a chooser so the user picks the email app each time, using
                        // the chooser title from resources.
                        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_intent_txt)));
                        break;
                }
            }
        });

        // Returns null unless a dialog layout is set, so the else branch shows the plain dialog
        // message.
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            // The true argument wraps the custom view in a scroll view.
            dialogBuilder.customView(contentView, true);
        } else {
            dialogBuilder.content(getDialogMessage());

        }
        dialogBuilder.show();
    }
}
