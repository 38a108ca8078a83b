/*
 * Binds the wallet screen, rooted in a SwipeRefreshLayout, to typed, final fields. Three fields
 * are nested bindings for accounts, transfer actions and transactions. inflate builds
 * fragment_wallet and hands its root to bind. bind looks up each child in a fixed order and wraps
 * the included sections in their own bindings as it goes. A missing id stops the lookups and
 * throws a NullPointerException naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.GetThePlusView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WalletBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout root;

    /**
     * Found under the to_save_instance_state_id id rather than an id named after the field.
     */
    @NonNull
    public final CoordinatorLayout container;

    @NonNull
    public final TextView accountExpandedHeader;

    /**
     * Nested binding for the view found under vAccounts, giving access to that section's own
     * children.
     */
    @NonNull
    public final AccountItemsBinding accounts;

    @NonNull
    public final NestedScrollView accountsContainer;

    @NonNull
    public final TransferActionsBinding cardToCard;

    @NonNull
    public final ImageView close;

    @NonNull
    public final BuiltinErrorLayout errorContainer;

    @NonNull
    public final LinearLayout expandedToolbar;

    @NonNull
    public final GetThePlusView getThePlus;

    /**
     * Same object as root; bind takes it by casting rootView, not by looking up an id.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final AccountHistoryBinding transactions;

    /**
     * Argument order must match the call in bind. Two SwipeRefreshLayout parameters receive the
     * same object, so swapping them has no effect, but other same-typed pairs would misplace
     * views.
     */
    private WalletBinding(@NonNull SwipeRefreshLayout root, @NonNull CoordinatorLayout container,
            @NonNull TextView accountExpandedHeader, @NonNull AccountItemsBinding accounts,
            @NonNull NestedScrollView accountsContainer, @NonNull TransferActionsBinding cardToCard,
            @NonNull ImageView close, @NonNull BuiltinErrorLayout errorContainer,
            @NonNull LinearLayout expandedToolbar, @NonNull GetThePlusView getThePlus,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull AccountHistoryBinding transactions) {
        this.root = root;
        this.container = container;
        this.accountExpandedHeader = accountExpandedHeader;
        this.accounts = accounts;
        this.accountsContainer = accountsContainer;
        this.cardToCard = cardToCard;
        this.close = close;
        this.errorContainer = errorContainer;
        this.expandedToolbar = expandedToolbar;
        this.getThePlus = getThePlus;
        this.refreshLayout = refreshLayout;
        this.transactions = transactions;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static WalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent still supplies layout parameters, and the returned
        // view is the SwipeRefreshLayout root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WalletBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be named below.
        int id;
        // Any failed lookup breaks to the error path, so no nested binding beyond that point is
        // created.
        missingId: {
            id = R.id.to_save_instance_state_id;
            CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.vAccountExpandedHeader;
            TextView accountExpandedHeader = ViewBindings.findChildViewById(rootView, id);
            if (accountExpandedHeader == null) {
                break missingId;
            }

            id = R.id.vAccounts;
            View vAccounts = ViewBindings.findChildViewById(rootView, id);
            if (vAccounts == null) {
                break missingId;
            }
            // The nested bind runs right after its view is found. Failures inside
            // AccountItemsBinding.bind therefore surface before vAccountsTopContentContainer is
            // checked.
            AccountItemsBinding accounts = AccountItemsBinding.bind(vAccounts);

            // The field is named accountsContainer, but the id it reads is
            // vAccountsTopContentContainer.
            id = R.id.vAccountsTopContentContainer;
            NestedScrollView accountsContainer = ViewBindings.findChildViewById(rootView, id);
            if (accountsContainer == null) {
                break missingId;
            }

            id = R.id.vCardToCard;
            View vCardToCard = ViewBindings.findChildViewById(rootView, id);
            if (vCardToCard == null) {
                break missingId;
            }
            TransferActionsBinding cardToCard = TransferActionsBinding.bind(vCardToCard);

            id = R.id.vClose;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.vErrorContainer;
            BuiltinErrorLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.vExpandedToolbar;
            LinearLayout expandedToolbar = ViewBindings.findChildViewById(rootView, id);
            if (expandedToolbar == null) {
                break missingId;
            }

            id = R.id.vGetThePlus;
            GetThePlusView getThePlus = ViewBindings.findChildViewById(rootView, id);
            if (getThePlus == null) {
                break missingId;
            }

            // The root is not matched by the child lookups, so it is cast directly. A root that is
            // not a SwipeRefreshLayout throws ClassCastException here, before vTransactions is
            // looked up.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

            id = R.id.vTransactions;
            View vTransactions = ViewBindings.findChildViewById(rootView, id);
            if (vTransactions == null) {
                break missingId;
            }
            AccountHistoryBinding transactions = AccountHistoryBinding.bind(vTransactions);

            // The first argument casts rootView again, making root and refreshLayout the same
            // object.
            return new WalletBinding((SwipeRefreshLayout) rootView, container, accountExpandedHeader,
                    accounts, accountsContainer, cardToCard, close, errorContainer, expandedToolbar,
                    getThePlus, refreshLayout, transactions);
        }
        // Names the id of the last lookup tried. For example, a missing vClose yields a message
        // ending in package:id/vClose, and the lookups after it never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
