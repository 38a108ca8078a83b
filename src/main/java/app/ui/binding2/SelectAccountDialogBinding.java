/*
 * Binds a ConstraintLayout-rooted account selection dialog with a close image, a title and a
 * RecyclerView of account types, either from a new inflation or from an existing tree. inflate
 * delegates to bind, which needs all three children before creating the holder.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class SelectAccountDialogBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatImageView closeButton;

    public final RecyclerView accountTypes;

    public final TextView title;

    /**
     * The constructor takes title before accountTypes while the fields are declared the other way
     * round; bind passes arguments in the constructor's order, so both must change together.
     */
    private SelectAccountDialogBinding(ConstraintLayout rootView, AppCompatImageView closeButton,
            TextView title, RecyclerView accountTypes) {
        this.rootView = rootView;

        this.closeButton = closeButton;

        this.title = title;

        this.accountTypes = accountTypes;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SelectAccountDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; the flag below decides, and a true flag needs a non-null
        // parent for addView.
        View root = inflater.inflate(R.layout.fragment_select_account_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectAccountDialogBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookup order is close, title, types; if the title and the list are both missing, the
            // message names vSelectAccountTitle.
            id = R.id.vSelectAccountClose;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.vSelectAccountTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.vSelectAccountTypes;
            RecyclerView accountTypes = ViewBindings.findChildViewById(rootView, id);
            if (accountTypes == null) {
                break missingId;
            }

            // Casting last means a wrong root type surfaces as ClassCastException only when all
            // three children exist.
            return new SelectAccountDialogBinding((ConstraintLayout) rootView, closeButton, title,
                    accountTypes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
