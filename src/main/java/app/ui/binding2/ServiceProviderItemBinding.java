/*
 * Binds a list item with a provider icon and name under a ConstraintLayout root, built by
 * inflating the item layout or by binding an existing item view. inflate passes the parent so the
 * root gets layout params for it, then calls bind, which requires both children.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ServiceProviderItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView providerIcon;

    public final TextView providerName;

    private ServiceProviderItemBinding(ConstraintLayout rootView, ImageView providerIcon,
            TextView providerName) {
        this.rootView = rootView;

        this.providerIcon = providerIcon;

        this.providerName = providerName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ServiceProviderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_mobile_service_provider, parent, false);
        // A true flag adds the root right away; false leaves it detached so the caller can add it
        // later.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ServiceProviderItemBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // When both children are missing, the break fires on the icon and only
            // vServiceProviderIcon is named.
            id = R.id.vServiceProviderIcon;
            ImageView providerIcon = ViewBindings.findChildViewById(rootView, id);
            if (providerIcon == null) {
                break missingId;
            }

            id = R.id.vServiceProviderName;
            TextView providerName = ViewBindings.findChildViewById(rootView, id);
            if (providerName == null) {
                break missingId;
            }

            // Reached only once both lookups succeed; the cast then throws ClassCastException for
            // a root that is not a ConstraintLayout.
            return new ServiceProviderItemBinding((ConstraintLayout) rootView, providerIcon,
                    providerName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
