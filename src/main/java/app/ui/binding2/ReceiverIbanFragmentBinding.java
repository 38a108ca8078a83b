/*
 * Binds a screen under a CoordinatorLayout root with a header, a scroll view, a swipe-to-refresh
 * container, a details component, an error component and an IBAN input component. bind casts the
 * root before any lookup, then resolves six children in a fixed order and throws a
 * NullPointerException naming the first id that is missing. inflate builds the layout resource and
 * delegates to bind.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.ReceiverIbanComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReceiverIbanFragmentBinding implements ViewBinding {

    private final CoordinatorLayout root;
    /**
     * The same object as root: bind passes the cast root view to both constructor parameters, so
     * rootLayout is an alias for getRoot().
     */
    public final CoordinatorLayout rootLayout;
    public final DetailsComponent detailsComponent;
    public final ErrorComponent errorComponent;
    public final Header header;
    public final ReceiverIbanComponent ibanInput;
    public final SwipeRefreshLayout swipeToRefresh;
    public final NestedScrollView scroll;

    private ReceiverIbanFragmentBinding(CoordinatorLayout root,
            CoordinatorLayout rootLayout,
            DetailsComponent detailsComponent,
            ErrorComponent errorComponent,
            Header header,
            ReceiverIbanComponent ibanInput,
            SwipeRefreshLayout swipeToRefresh,
            NestedScrollView scroll) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.detailsComponent = detailsComponent;
        this.errorComponent = errorComponent;
        this.header = header;
        this.ibanInput = ibanInput;
        this.swipeToRefresh = swipeToRefresh;
        this.scroll = scroll;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReceiverIbanFragmentBinding bind(@NonNull View rootView) {
        // The cast happens before the lookups, so a root of the wrong type throws
        // ClassCastException even when a child id is also missing.
        CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

        // Records the lookup in progress. If vReceiverIbanInput is absent after details, error and
        // header were found, the break leaves id at that value and the message names it.
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.vReceiverIbanDetails;
            DetailsComponent detailsComponent = ViewBindings.findChildViewById(rootView, id);
            if (detailsComponent == null) {
                break missingId;
            }

            id = R.id.vReceiverIbanError;
            ErrorComponent errorComponent = ViewBindings.findChildViewById(rootView, id);
            if (errorComponent == null) {
                break missingId;
            }

            id = R.id.vReceiverIbanHeader;
            Header header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.vReceiverIbanInput;
            ReceiverIbanComponent ibanInput = ViewBindings.findChildViewById(rootView, id);
            if (ibanInput == null) {
                break missingId;
            }

            id = R.id.vReceiverIbanSwipeToRefresh;
            SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefresh == null) {
                break missingId;
            }

            id = R.id.vReceiverScroll;
            NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null views, so every public field is
            // set.
            return new ReceiverIbanFragmentBinding(rootLayout, rootLayout, detailsComponent, errorComponent, header, ibanInput, swipeToRefresh, scroll);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static ReceiverIbanFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The resource is inflated detached. If attachToParent is true, parent must not be null,
        // since addView is called on it before bind checks the children.
        View root = inflater.inflate(R.layout.fragment_receiver_iban, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
