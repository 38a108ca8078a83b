/*
 * Binds a screen rooted in a coordinator layout that holds a header, a details component, a scroll
 * view, a token list component and a sticky button. The root is exposed twice: as the private root
 * returned by getRoot and as the public coordinator field, both set from the same cast. inflate
 * optionally attaches the detached root to parent before bind runs. bind resolves each child by ID
 * and throws a NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.ReceiverTokenListComponent;
import com.zallavo.ui.widget.StickyButton;
import com.zallavo.wallet.R;

public final class CardTokensBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout root;

    /**
     * Same object as root, kept as a public field so callers can reach the coordinator layout
     * directly.
     */
    public final CoordinatorLayout coordinator;

    public final DetailsComponent receiverDetails;

    public final Header receiverHeader;

    public final NestedScrollView receiverScroll;

    public final StickyButton stickyButton;

    public final ReceiverTokenListComponent receiverTokens;

    private CardTokensBinding(CoordinatorLayout root, CoordinatorLayout coordinator,
            DetailsComponent receiverDetails, Header receiverHeader,
            NestedScrollView receiverScroll, StickyButton stickyButton,
            ReceiverTokenListComponent receiverTokens) {
        this.root = root;
        this.coordinator = coordinator;
        this.receiverDetails = receiverDetails;
        this.receiverHeader = receiverHeader;
        this.receiverScroll = receiverScroll;
        this.stickyButton = stickyButton;
        this.receiverTokens = receiverTokens;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static CardTokensBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_card_tokens, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardTokensBinding bind(View rootView) {
        // Casting before any lookup means a root that is not a CoordinatorLayout fails with a
        // ClassCastException before any missing-child check runs.
        CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
        int id;
        missingId: {
            id = R.id.vReceiverDetails;
            DetailsComponent receiverDetails = (DetailsComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (receiverDetails == null) {
                break missingId;
            }

            id = R.id.vReceiverHeader;
            Header receiverHeader = (Header) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (receiverHeader == null) {
                break missingId;
            }

            id = R.id.vReceiverScroll;
            NestedScrollView receiverScroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (receiverScroll == null) {
                break missingId;
            }

            // The lookup ID vReceiverStickyButton differs from the field name stickyButton, so
            // layout edits must keep this exact ID.
            id = R.id.vReceiverStickyButton;
            StickyButton stickyButton = (StickyButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (stickyButton == null) {
                break missingId;
            }

            id = R.id.vReceiverTokens;
            ReceiverTokenListComponent receiverTokens = (ReceiverTokenListComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (receiverTokens == null) {
                break missingId;
            }

            return new CardTokensBinding(coordinator, coordinator, receiverDetails, receiverHeader,
                    receiverScroll, stickyButton, receiverTokens);
        }
        // This line is reached only through a break, so id names the view whose lookup returned
        // null. For example, a layout without vReceiverTokens yields a message ending in that
        // entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
