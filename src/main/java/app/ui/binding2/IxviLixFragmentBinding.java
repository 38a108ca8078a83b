/*
 * Exposes a form screen whose LinearLayout root holds a navigation bar, a scrolling content area,
 * a swipe-to-refresh container and an error layout. It also holds input fields for phone, amount
 * and comment, a read-only comment text, a payment method pager and a progress button. bind first
 * binds three included sub-layouts through their own binding classes, called on the found include
 * views, and then resolves the plain views. inflate builds the layout and delegates to bind, which
 * throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.PaymentMethodPagerView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.core.widgets.ProgressButton;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IxviLixFragmentBinding implements ViewBinding {

    private final LinearLayout root;
    /**
     * Nested bindings for included layouts. Each wraps the view found under its include's id, so
     * the included views are reached through these objects, for example overlayProgress.getRoot().
     */
    public final OverlayProgressBinding overlayProgress;
    public final P2pDestinationBinding destinationLayout;
    public final SuggestedValuesBinding suggestedValues;
    public final BuiltinErrorLayout errorLayout;
    /**
     * Not a separate child: bind assigns the root view itself here, so contentLayout and getRoot
     * return the same object.
     */
    public final LinearLayout contentLayout;
    public final NestedScrollView contentScroll;
    /**
     * The only input container in this binding without a matching TextInputEditText field, unlike
     * the amount and comment pairs.
     */
    public final TextInputLayout phoneLayout;
    public final ZallavoNavigationBar navBar;
    public final TextInputEditText amountInput;
    public final TextInputLayout amountLayout;
    public final TextInputEditText commentInput;
    public final TextInputLayout commentLayout;
    public final TextView commentReadOnly;
    public final ProgressButton proceed;
    public final PaymentMethodPagerView sourcePager;
    public final SwipeRefreshLayout swipeToRefresh;

    private IxviLixFragmentBinding(LinearLayout root,
            OverlayProgressBinding overlayProgress,
            P2pDestinationBinding destinationLayout,
            SuggestedValuesBinding suggestedValues,
            BuiltinErrorLayout errorLayout,
            LinearLayout contentLayout,
            NestedScrollView contentScroll,
            TextInputLayout phoneLayout,
            ZallavoNavigationBar navBar,
            TextInputEditText amountInput,
            TextInputLayout amountLayout,
            TextInputEditText commentInput,
            TextInputLayout commentLayout,
            TextView commentReadOnly,
            ProgressButton proceed,
            PaymentMethodPagerView sourcePager,
            SwipeRefreshLayout swipeToRefresh) {
        this.root = root;
        this.overlayProgress = overlayProgress;
        this.destinationLayout = destinationLayout;
        this.suggestedValues = suggestedValues;
        this.errorLayout = errorLayout;
        this.contentLayout = contentLayout;
        this.contentScroll = contentScroll;
        this.phoneLayout = phoneLayout;
        this.navBar = navBar;
        this.amountInput = amountInput;
        this.amountLayout = amountLayout;
        this.commentInput = commentInput;
        this.commentLayout = commentLayout;
        this.commentReadOnly = commentReadOnly;
        this.proceed = proceed;
        this.sourcePager = sourcePager;
        this.swipeToRefresh = swipeToRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IxviLixFragmentBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so the failure message names the missing view. The three
        // include lookups come first, so a missing include is reported before any plain view.
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.layout_overlay_progress;
            View vOverlayProgress = ViewBindings.findChildViewById(rootView, id);
            if (vOverlayProgress == null) {
                break missingId;
            }
            // The include is bound as soon as it is found. If its own bind throws, that exception
            // escapes before the remaining ids are checked.
            OverlayProgressBinding overlayProgress = OverlayProgressBinding.bind(vOverlayProgress);

            id = R.id.layout_p2p_destination;
            View vDestinationLayout = ViewBindings.findChildViewById(rootView, id);
            P2pDestinationBinding destinationLayout;
            // This null check has the same effect as the one for the overlay include, written with
            // an else branch. destinationLayout is definitely assigned after this statement
            // because the null branch leaves the block.
            if (vDestinationLayout == null) {
                break missingId;
            } else {
                destinationLayout = P2pDestinationBinding.bind(vDestinationLayout);
            }

            id = R.id.layout_suggested_values;
            View vSuggestedValues = ViewBindings.findChildViewById(rootView, id);
            SuggestedValuesBinding suggestedValues;
            if (vSuggestedValues == null) {
                break missingId;
            } else {
                suggestedValues = SuggestedValuesBinding.bind(vSuggestedValues);
            }

            id = R.id.vBuiltinErrorContainer;
            BuiltinErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            // No id lookup happens here: the root is reused. id still holds
            // vBuiltinErrorContainer, which does no harm because no break can occur on this line.
            // A root that is not a LinearLayout throws ClassCastException instead.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.vContent;
            NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            id = R.id.vDestinationDetailsPhone;
            TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.vNavBar;
            ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.vPaymentAmount;
            TextInputEditText amountInput = ViewBindings.findChildViewById(rootView, id);
            if (amountInput == null) {
                break missingId;
            }

            id = R.id.vPaymentAmountContainer;
            TextInputLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
            if (amountLayout == null) {
                break missingId;
            }

            id = R.id.vPaymentComment;
            TextInputEditText commentInput = ViewBindings.findChildViewById(rootView, id);
            if (commentInput == null) {
                break missingId;
            }

            id = R.id.vPaymentCommentContainer;
            TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }

            id = R.id.vPaymentCommentReadOnly;
            TextView commentReadOnly = ViewBindings.findChildViewById(rootView, id);
            if (commentReadOnly == null) {
                break missingId;
            }

            id = R.id.vProceed;
            ProgressButton proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            id = R.id.vSourcePager;
            PaymentMethodPagerView sourcePager = ViewBindings.findChildViewById(rootView, id);
            if (sourcePager == null) {
                break missingId;
            }

            id = R.id.vSwipeToRefreshContainer;
            SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefresh == null) {
                break missingId;
            }

            // The seventeen arguments follow the constructor's parameter order, root first. The
            // root and contentLayout parameters receive the same view.
            return new IxviLixFragmentBinding((LinearLayout) rootView, overlayProgress, destinationLayout, suggestedValues, errorLayout, contentLayout, contentScroll, phoneLayout, navBar, amountInput, amountLayout, commentInput, commentLayout, commentReadOnly, proceed, sourcePager, swipeToRefresh);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static IxviLixFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false so the inflater returns the layout root. When
        // attachToParent is true, parent must be non-null because addView is called on it. bind
        // runs after attaching, so a failing lookup throws with the view already added to parent.
        View root = inflater.inflate(R.layout.fragment_p2p_withdrawal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
