/*
 * Gives typed access to a screen layout with a header, a scroll view, a swipe-to-refresh
 * container, a frame container and an error component. inflate builds the layout from a resource
 * and delegates to bind. bind resolves the five children in the alphabetical order of their fields
 * and throws a NullPointerException naming the first id that is absent. The binding object only
 * holds references and does not change the views.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed views for the EvsaNix fragment layout. The root must be a CoordinatorLayout, or the cast in
 * bind fails.
 */
public final class EvsaNixFragmentBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is the same view object that was passed to bind.
     */
    private final CoordinatorLayout root;
    public final FrameLayout evsaNixContainer;
    public final ErrorComponent evsaNixError;
    public final Header evsaNixHeader;
    public final NestedScrollView evsaNixScroll;
    public final SwipeRefreshLayout evsaNixSwipeToRefresh;

    private EvsaNixFragmentBinding(CoordinatorLayout root,
            FrameLayout evsaNixContainer,
            ErrorComponent evsaNixError,
            Header evsaNixHeader,
            NestedScrollView evsaNixScroll,
            SwipeRefreshLayout evsaNixSwipeToRefresh) {
        this.root = root;
        this.evsaNixContainer = evsaNixContainer;
        this.evsaNixError = evsaNixError;
        this.evsaNixHeader = evsaNixHeader;
        this.evsaNixScroll = evsaNixScroll;
        this.evsaNixSwipeToRefresh = evsaNixSwipeToRefresh;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static EvsaNixFragmentBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup. If vEvsaNixScroll is missing, for example, the three
        // earlier lookups succeed and the break happens with id still equal to
        // R.id.vEvsaNixScroll, so the message names that view.
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.vEvsaNixContainer;
            FrameLayout evsaNixContainer = ViewBindings.findChildViewById(rootView, id);
            if (evsaNixContainer == null) {
                break missingId;
            }

            id = R.id.vEvsaNixError;
            ErrorComponent evsaNixError = ViewBindings.findChildViewById(rootView, id);
            if (evsaNixError == null) {
                break missingId;
            }

            id = R.id.vEvsaNixHeader;
            Header evsaNixHeader = ViewBindings.findChildViewById(rootView, id);
            if (evsaNixHeader == null) {
                break missingId;
            }

            id = R.id.vEvsaNixScroll;
            NestedScrollView evsaNixScroll = ViewBindings.findChildViewById(rootView, id);
            if (evsaNixScroll == null) {
                break missingId;
            }

            id = R.id.vEvsaNixSwipeToRefresh;
            SwipeRefreshLayout evsaNixSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (evsaNixSwipeToRefresh == null) {
                break missingId;
            }

            // All five lookups have passed here, so the constructor never receives a null child.
            // The root cast is the last check.
            return new EvsaNixFragmentBinding((CoordinatorLayout) rootView, evsaNixContainer, evsaNixError, evsaNixHeader, evsaNixScroll, evsaNixSwipeToRefresh);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static EvsaNixFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // bind's five ids must exist in this resource for the lookups to succeed. Passing false
        // keeps the inflater from attaching the view, so the parent, if any, only shapes the
        // layout params.
        View root = inflater.inflate(R.layout.fragment_div_kit, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
