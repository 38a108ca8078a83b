/*
 * Wraps a layout made of a single TextView and nothing else, so bind needs no id lookups and only
 * checks and casts the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding implements ViewBinding {

    private final TextView root;

    private TextOnlyBinding(TextView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static TextOnlyBinding bind(@NonNull View rootView) {
        // An explicit check, since the @NonNull annotation alone does not stop a null argument at
        // runtime.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        return new TextOnlyBinding((TextView) rootView);
    }
}
