/*
 * Binds a screen rooted in a coordinator layout with details, error, header, input, scroll and
 * swipe refresh views, each looked up by its vWbank ID. inflate creates the tree without
 * attaching, optionally adds it to parent and passes it to bind. bind resolves the six children in
 * a fixed order and throws a NullPointerException carrying the resource name of the first absent
 * ID. The root is cast and the binding built only when all six exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.WbankInputComponent;
import com.zallavo.wallet.R;

public final class ReceiverWbankBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout root;

    public final DetailsComponent wbankDetails;

    public final ErrorComponent wbankError;

    public final Header wbankHeader;

    public final WbankInputComponent wbankInput;

    public final NestedScrollView wbankScroll;

    public final SwipeRefreshLayout wbankRefresh;

    private ReceiverWbankBinding(CoordinatorLayout root, DetailsComponent wbankDetails,
            ErrorComponent wbankError, Header wbankHeader, WbankInputComponent wbankInput,
            NestedScrollView wbankScroll, SwipeRefreshLayout wbankRefresh) {
        this.root = root;
        this.wbankDetails = wbankDetails;
        this.wbankError = wbankError;
        this.wbankHeader = wbankHeader;
        this.wbankInput = wbankInput;
        this.wbankScroll = wbankScroll;
        this.wbankRefresh = wbankRefresh;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ReceiverWbankBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached returns the layout's own root, which bind needs; passing
        // attachToParent to inflate directly would make the returned view parent. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_receiver_wbank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReceiverWbankBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so any break carries the ID that just failed down
        // to the error message.
        missingId: {
            id = R.id.vWbankDetails;
            DetailsComponent wbankDetails = (DetailsComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wbankDetails == null) {
                break missingId;
            }

            id = R.id.vWbankError;
            ErrorComponent wbankError = (ErrorComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wbankError == null) {
                break missingId;
            }

            id = R.id.vWbankHeader;
            Header wbankHeader = (Header) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wbankHeader == null) {
                break missingId;
            }

            id = R.id.vWbankInput;
            WbankInputComponent wbankInput = (WbankInputComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wbankInput == null) {
                break missingId;
            }

            id = R.id.vWbankScroll;
            NestedScrollView wbankScroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wbankScroll == null) {
                break missingId;
            }

            // The refresh field is found under vWbankSwipeToRefresh, an ID that differs from the
            // field name.
            id = R.id.vWbankSwipeToRefresh;
            SwipeRefreshLayout wbankRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (wbankRefresh == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a CoordinatorLayout throws a
            // ClassCastException only after every child has been found.
            return new ReceiverWbankBinding((CoordinatorLayout) rootView, wbankDetails, wbankError,
                    wbankHeader, wbankInput, wbankScroll, wbankRefresh);
        }
        // For example, a layout missing vWbankInput ends here with id set to that ID, and the
        // scroll and refresh lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
