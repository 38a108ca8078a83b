/*
 * Binds a layout holding an image, a title, a body text and two buttons, a ButtonGhost at the
 * start and a ButtonPrimary at the end, under a ConstraintLayout root. inflate loads
 * fragment_general_bottom_sheet_dialog_v2 and passes the new root to bind. bind resolves the five
 * children in field order, then returns a binding with all of them or throws naming the first id
 * it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class GeneralBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView dialogImage;

    @NonNull
    public final ButtonPrimary endButton;

    @NonNull
    public final ButtonGhost startButton;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView title;

    private GeneralBottomSheetDialogBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView dialogImage, @NonNull ButtonPrimary endButton,
            @NonNull ButtonGhost startButton, @NonNull TextView text, @NonNull TextView title) {
        this.root = root;
        this.dialogImage = dialogImage;
        this.endButton = endButton;
        this.startButton = startButton;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GeneralBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params to the inflated root. Joining the parent is left to
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_general_bottom_sheet_dialog_v2, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeneralBottomSheetDialogBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up; it is named in the error if that view is missing.
        int id;
        // This id is checked first. A layout lacking it fails with a message ending in
        // id/iv_general_dialog, even if every other view is missing too.
        missingId: {
            id = R.id.iv_general_dialog;
            ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
            if (dialogImage == null) {
                break missingId;
            }

            id = R.id.vGeneralDialogEndButton;
            // The declared type is an unchecked cast on the generic lookup. A view of another
            // class under this id throws ClassCastException here rather than reaching the
            // missing-view message.
            ButtonPrimary endButton = ViewBindings.findChildViewById(rootView, id);
            if (endButton == null) {
                break missingId;
            }

            id = R.id.vGeneralDialogStartButton;
            ButtonGhost startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.vGeneralDialogText;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.vGeneralDialogTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The arguments go in constructor order, with endButton before startButton. The cast
            // throws ClassCastException if the root is not a ConstraintLayout.
            return new GeneralBottomSheetDialogBinding((ConstraintLayout) rootView, dialogImage,
                    endButton, startButton, text, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
