/*
 * Binds the payment methods screen. inflate builds the layout, and bind casts the root to
 * CoordinatorLayout and then looks up seven required children in a fixed order. root and
 * coordinator hold the same object, so getRoot and the coordinator field return the same view. A
 * missing child aborts the bind with a NullPointerException naming that child's resource id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PaymentMethodListComponent;
import com.zallavo.wallet.R;

public final class PaymentMethodsFragmentBinding implements ViewBinding {
    /**
     * Same instance as root, because bind passes the cast root for both arguments.
     */
    public final CoordinatorLayout coordinator;
    public final DetailsComponent details;
    public final ErrorComponent error;
    public final Header header;
    public final PaymentMethodListComponent methodList;
    public final ProgressBar progress;
    public final NestedScrollView scroll;
    /**
     * A child found by id vPaymentMethodsSwipeToRefresh, distinct from the root.
     */
    public final SwipeRefreshLayout swipeRefresh;
    private final CoordinatorLayout root;

    /**
     * Values arrive in this order from bind. The first two arguments always receive the same view.
     */
    private PaymentMethodsFragmentBinding(CoordinatorLayout root2, CoordinatorLayout coordinator2, DetailsComponent details2, ErrorComponent error2, Header header2, PaymentMethodListComponent methodList2, ProgressBar progress2, NestedScrollView scroll2, SwipeRefreshLayout swipeRefresh2) {
        this.root = root2;
        this.coordinator = coordinator2;
        this.details = details2;
        this.error = error2;
        this.header = header2;
        this.methodList = methodList2;
        this.progress = progress2;
        this.scroll = scroll2;
        this.swipeRefresh = swipeRefresh2;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }

    public static PaymentMethodsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached to parent only when attachToParent is true, and parent must then be
        // non-null.
        View root2 = inflater.inflate(R.layout.fragment_payment_methods, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static PaymentMethodsFragmentBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a CoordinatorLayout throws
        // ClassCastException before any child is searched for.
        CoordinatorLayout coordinator2 = (CoordinatorLayout) rootView;
        // i always holds the id just searched for. For example, if vPaymentMethodsProgress is
        // absent, the throw reports that id.
        int i = R.id.vPaymentMethodsDetails;
        DetailsComponent vPaymentMethodsDetails = (DetailsComponent) ViewBindings.findChildViewById(rootView, i);
        if (vPaymentMethodsDetails != null) {
            i = R.id.vPaymentMethodsError;
            ErrorComponent vPaymentMethodsError = (ErrorComponent) ViewBindings.findChildViewById(rootView, i);
            if (vPaymentMethodsError != null) {
                i = R.id.vPaymentMethodsHeader;
                Header vPaymentMethodsHeader = (Header) ViewBindings.findChildViewById(rootView, i);
                if (vPaymentMethodsHeader != null) {
                    i = R.id.vPaymentMethodsList;
                    PaymentMethodListComponent vPaymentMethodsList = (PaymentMethodListComponent) ViewBindings.findChildViewById(rootView, i);
                    if (vPaymentMethodsList != null) {
                        i = R.id.vPaymentMethodsProgress;
                        ProgressBar vPaymentMethodsProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                        if (vPaymentMethodsProgress != null) {
                            i = R.id.vPaymentMethodsScroll;
                            NestedScrollView vPaymentMethodsScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, i);
                            if (vPaymentMethodsScroll != null) {
                                i = R.id.vPaymentMethodsSwipeToRefresh;
                                SwipeRefreshLayout vPaymentMethodsSwipeToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                                if (vPaymentMethodsSwipeToRefresh != null) {
                                    // coordinator2 is passed twice, filling both root and
                                    // coordinator.
                                    return new PaymentMethodsFragmentBinding(coordinator2, coordinator2, vPaymentMethodsDetails, vPaymentMethodsError, vPaymentMethodsHeader, vPaymentMethodsList, vPaymentMethodsProgress, vPaymentMethodsScroll, vPaymentMethodsSwipeToRefresh);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Single exit for every failed lookup, naming the resource id held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
