/*
 * Wraps a view that is itself an OperationItemView. There are no children to look up, so bind only
 * checks for null and casts.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.OperationItemView;

import androidx.viewbinding.ViewBinding;

public final class OperationItemBinding implements ViewBinding {

    @NonNull
    private final OperationItemView root;

    private OperationItemBinding(@NonNull final OperationItemView root) {
        this.root = root;
    }

    @NonNull
    @Override
    public OperationItemView getRoot() {
        return root;
    }

    @NonNull
    public static OperationItemBinding bind(@NonNull final android.view.View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A view of any other type throws ClassCastException here.
        return new OperationItemBinding((OperationItemView) rootView);
    }
}
