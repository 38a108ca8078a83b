/*
 * Wraps an existing view that must be a TextView as a binding with no child fields. bind rejects
 * null with a NullPointerException and any other view type with a ClassCastException.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

public final class PlainTextBinding implements androidx.viewbinding.ViewBinding {
    private final TextView root;

    private PlainTextBinding(TextView root) {
        this.root = root;
    }

    @Override
    public TextView getRoot() {
        return root;
    }

    public static PlainTextBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PlainTextBinding((TextView) rootView);
    }
}
