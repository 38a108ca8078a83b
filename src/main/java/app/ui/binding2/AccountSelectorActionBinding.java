/*
 * Binds a layout whose single root is an image view; it offers no child fields, only the root
 * through getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallavo.wallet.R;

public final class AccountSelectorActionBinding implements androidx.viewbinding.ViewBinding {
    private final ImageView root;

    private AccountSelectorActionBinding(ImageView root) {
        this.root = root;
    }

    @Override
    public ImageView getRoot() {
        return root;
    }

    public static AccountSelectorActionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached and attached by hand. parent must be non-null when
        // attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.item_account_selector_account_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AccountSelectorActionBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root view that is not an ImageView fails here with a ClassCastException.
        return new AccountSelectorActionBinding((ImageView) rootView);
    }
}
