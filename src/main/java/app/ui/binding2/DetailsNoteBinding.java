/*
 * Binds an existing view tree rooted in a linear layout and exposes its note header and add texts.
 * There is no inflate, so the caller supplies an already inflated view. bind looks up
 * vDetailsNoteAdd, then vDetailsNoteHeader, and throws a NullPointerException naming the first one
 * absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavo.wallet.R;

public final class DetailsNoteBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;

    public final TextView noteAdd;

    public final TextView noteHeader;

    private DetailsNoteBinding(LinearLayout root, TextView noteAdd, TextView noteHeader) {
        this.root = root;
        this.noteAdd = noteAdd;
        this.noteHeader = noteHeader;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DetailsNoteBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.vDetailsNoteAdd;
            TextView noteAdd = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noteAdd == null) {
                break missingId;
            }

            id = R.id.vDetailsNoteHeader;
            TextView noteHeader = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noteHeader == null) {
                break missingId;
            }

            // The root cast throws a ClassCastException if the passed view is not a LinearLayout;
            // this check happens only after both children have been found.
            return new DetailsNoteBinding((LinearLayout) rootView, noteAdd, noteHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
