/*
 * Holds typed references to the two text views of a layout whose root is a LinearLayout. inflate
 * creates that layout and hands its root to bind. bind looks up each child by id in a fixed order,
 * then either returns a binding holding all of them or throws naming the first id it could not
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class AdditionalActionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView print;

    @NonNull
    public final TextView share;

    private AdditionalActionsBinding(@NonNull LinearLayout root, @NonNull TextView print,
            @NonNull TextView share) {
        this.root = root;
        this.print = print;
        this.share = share;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdditionalActionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params.
        // Attaching happens only through the addView below, so passing true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_additional_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalActionsBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up; it is named in the error if that view is missing.
        int id;
        // A found view falls through to the next lookup and finally to the constructor. A break
        // jumps past the block with id still set to the lookup that failed.
        missingId: {
            id = R.id.vAdditionalActionPrint;
            TextView print = ViewBindings.findChildViewById(rootView, id);
            if (print == null) {
                break missingId;
            }

            id = R.id.vAdditionalActionShare;
            TextView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new AdditionalActionsBinding((LinearLayout) rootView, print, share);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
