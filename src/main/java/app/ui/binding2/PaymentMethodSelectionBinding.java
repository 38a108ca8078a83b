/*
 * Binds a payment method list screen rooted in a linear layout, with an error layout, a loading
 * overlay, a navigation bar, a recycler view, a placeholder frame and text, and a swipe refresh
 * container. inflate creates the tree detached, optionally attaches it to parent, then calls bind.
 * bind resolves the children by ID in order, and the root is cast once and stored as both the
 * private root and the public container field. The first child not found stops binding with a
 * NullPointerException that names its ID resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class PaymentMethodSelectionBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;

    public final BuiltinErrorLayout errorLayout;

    /**
     * Same view as root; it is public because root is private and otherwise reachable only through
     * getRoot.
     */
    public final LinearLayout container;

    public final LoadingOverlay loadingOverlay;

    public final ZallavoNavigationBar navigationBar;

    public final RecyclerView paymentMethodsList;

    public final FrameLayout placeholder;

    public final TextView placeholderText;

    public final SwipeRefreshLayout refreshContainer;

    private PaymentMethodSelectionBinding(LinearLayout root, BuiltinErrorLayout errorLayout,
            LinearLayout container, LoadingOverlay loadingOverlay, ZallavoNavigationBar navigationBar,
            RecyclerView paymentMethodsList, FrameLayout placeholder, TextView placeholderText,
            SwipeRefreshLayout refreshContainer) {
        this.root = root;
        this.errorLayout = errorLayout;
        this.container = container;
        this.loadingOverlay = loadingOverlay;
        this.navigationBar = navigationBar;
        this.paymentMethodsList = paymentMethodsList;
        this.placeholder = placeholder;
        this.placeholderText = placeholderText;
        this.refreshContainer = refreshContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PaymentMethodSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attach false the inflater returns the layout root and uses parent only for layout
        // parameters, so the returned view is always what bind must receive.
        View root = inflater.inflate(R.layout.fragment_payment_method_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentMethodSelectionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.vBuiltinErrorContainer;
            BuiltinErrorLayout errorLayout = (BuiltinErrorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            // This cast runs after the error layout lookup, so a missing vBuiltinErrorContainer is
            // reported before a wrong root type. Otherwise a root that is not a LinearLayout
            // throws a ClassCastException here.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.vLoadingOverlay;
            LoadingOverlay loadingOverlay = (LoadingOverlay) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.vNavBar;
            ZallavoNavigationBar navigationBar = (ZallavoNavigationBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.vPaymentMethods;
            RecyclerView paymentMethodsList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsList == null) {
                break missingId;
            }

            // The placeholder frame and its text are each looked up by ID from the root, so the
            // text need not be a direct child of the frame for binding to succeed.
            id = R.id.vPlaceHolder;
            FrameLayout placeholder = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (placeholder == null) {
                break missingId;
            }

            id = R.id.vPlaceHolderText;
            TextView placeholderText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (placeholderText == null) {
                break missingId;
            }

            id = R.id.vSwipeToRefreshContainer;
            SwipeRefreshLayout refreshContainer = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refreshContainer == null) {
                break missingId;
            }

            return new PaymentMethodSelectionBinding(container, errorLayout, container, loadingOverlay,
                    navigationBar, paymentMethodsList, placeholder, placeholderText, refreshContainer);
        }
        // Only a break reaches here, so id is the ID whose lookup returned null. For example, a
        // layout lacking vNavBar reports that entry, and the recycler, placeholder and refresh
        // lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
