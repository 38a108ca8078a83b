/*
 * Wraps the SSL error layout, whose root view is itself the error component, so there are no
 * children to look up. bind throws NullPointerException for a null root and casts any other view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.wallet.R;

public final class SslErrorFragmentBinding implements ViewBinding {
    private final ErrorComponent root;

    private SslErrorFragmentBinding(ErrorComponent root2) {
        this.root = root2;
    }

    @Override
    public ErrorComponent getRoot() {
        return this.root;
    }

    public static SslErrorFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached to parent only when attachToParent is true, and parent must then be
        // non-null.
        View root2 = inflater.inflate(R.layout.fragment_ssl_error_v2, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static SslErrorFragmentBinding bind(View rootView) {
        if (rootView != null) {
            return new SslErrorFragmentBinding((ErrorComponent) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
