/*
 * Wraps a screen whose root view is itself an ErrorComponent. inflate builds it from
 * fragment_root_lock_v2, attaches it if asked, and passes it to bind, which checks for null and
 * casts the root without looking up any children.
 */
package app.ui.binding2;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;

public final class RootLockBinding2 implements ViewBinding {

    @NonNull
    private final ErrorComponent root;

    private RootLockBinding2(@NonNull final ErrorComponent root) {
        this.root = root;
    }

    @NonNull
    @Override
    public ErrorComponent getRoot() {
        return root;
    }

    public static RootLockBinding2 inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final android.view.ViewGroup parent,
                                           final boolean attachToParent) {
        final android.view.View r = inflater.inflate(R.layout.fragment_root_lock_v2, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or addView throws
            // NullPointerException.
            parent.addView(r);
        }
        return bind(r);
    }

    @NonNull
    public static RootLockBinding2 bind(@NonNull final android.view.View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout's root is not an ErrorComponent.
        return new RootLockBinding2((ErrorComponent) rootView);
    }
}
