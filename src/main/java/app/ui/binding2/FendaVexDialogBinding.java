/*
 * Inflates a dialog layout rooted in a constraint layout and binds its primary button, close
 * image, large input field and title text. inflate inflates detached, optionally adds the root to
 * parent and hands it to bind. bind tries the four IDs in order and throws a NullPointerException
 * whose message carries the resource name of the first absent one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;

public final class FendaVexDialogBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;

    public final ButtonPrimary connectButton;

    public final AppCompatImageView closeButton;

    public final LargeInputField editText;

    public final TextView titleText;

    private FendaVexDialogBinding(ConstraintLayout root, ButtonPrimary connectButton,
            AppCompatImageView closeButton, LargeInputField editText, TextView titleText) {
        this.root = root;
        this.connectButton = connectButton;
        this.closeButton = closeButton;
        this.editText = editText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FendaVexDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attach false the returned view is the layout's own root, which is what bind
        // expects; inflating with attach true would return parent instead.
        View root = inflater.inflate(R.layout.dialog_connect_with_us_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FendaVexDialogBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out here with id set to that lookup's ID, which skips the
        // later lookups and the constructor.
        missingId: {
            id = R.id.vFendaVexDialogButton;
            ButtonPrimary connectButton = (ButtonPrimary) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (connectButton == null) {
                break missingId;
            }

            id = R.id.vFendaVexDialogClose;
            AppCompatImageView closeButton = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.vFendaVexDialogEditText;
            LargeInputField editText = (LargeInputField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.vFendaVexDialogTitle;
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after all four children are found, so a wrong
            // root type surfaces as a ClassCastException only for an otherwise complete tree.
            return new FendaVexDialogBinding((ConstraintLayout) rootView, connectButton,
                    closeButton, editText, titleText);
        }
        // The resource name has the form package:id/entry, for example ending in
        // id/vFendaVexDialogButton.
        String missingId = rootView.getResources().getResourceName(id);
        // This is thrown as a NullPointerException even though nothing was dereferenced, so
        // callers that handle missing views must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
