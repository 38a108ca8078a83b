/*
 * Wraps the inflated cards screen in typed references, so callers read child views as fields
 * instead of repeating lookups. inflate builds the view tree and hands it to bind. bind finds each
 * required child in a fixed order, wraps three included sub-layouts in their own binding classes,
 * and only then creates the object. If any child is missing, the whole bind stops with an
 * exception that names that child's id, so a binding is either complete or never created. getRoot
 * and swipeRefresh return the same view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.CardDeliveryInfoLayout;
import com.zallavo.presentation.core.widgets.GetThePlusView;
import com.zallavo.presentation.core.widgets.NoCardsView;
import com.zallavo.wallet.R;

public final class CardsFragmentBinding implements ViewBinding {
    public final NestedScrollView accountsContent;
    /**
     * Nested binding built from the container found under id vActions; its children are resolved
     * by that class, not here.
     */
    public final AccountActionsViewBinding actions;
    public final CardDeliveryInfoLayout cardDeliveryInfo;
    public final CardItemsBinding cards;
    public final ImageView closeButton;
    /**
     * Filled from the view whose id is to_save_instance_state_id, not an id named after this
     * field, so renaming that id in the layout breaks the lookup in bind.
     */
    public final CoordinatorLayout coordinator;
    public final BuiltinErrorLayout errorContainer;
    public final TextView expandedHeader;
    public final LinearLayout expandedToolbar;
    public final GetThePlusView getThePlus;
    public final AccountHistoryBinding2 history;
    public final NoCardsView noCardsContainer;
    /**
     * Holds the very object getRoot returns; the layout has no separate refresh view below the
     * root.
     */
    public final SwipeRefreshLayout swipeRefresh;
    private final SwipeRefreshLayout root;

    /**
     * Arguments are positional, and bind passes them in exactly this order. Keep the two in step:
     * views of matching type would still compile if swapped, but would be wired to the wrong
     * fields.
     */
    private CardsFragmentBinding(SwipeRefreshLayout root2, CoordinatorLayout coordinator2, TextView expandedHeader2, NestedScrollView accountsContent2, AccountActionsViewBinding actions2, CardDeliveryInfoLayout cardDeliveryInfo2, CardItemsBinding cards2, ImageView closeButton2, BuiltinErrorLayout errorContainer2, LinearLayout expandedToolbar2, GetThePlusView getThePlus2, AccountHistoryBinding2 history2, NoCardsView noCardsContainer2, SwipeRefreshLayout swipeRefresh2) {
        this.root = root2;
        this.coordinator = coordinator2;
        this.expandedHeader = expandedHeader2;
        this.accountsContent = accountsContent2;
        this.actions = actions2;
        this.cardDeliveryInfo = cardDeliveryInfo2;
        this.cards = cards2;
        this.closeButton = closeButton2;
        this.errorContainer = errorContainer2;
        this.expandedToolbar = expandedToolbar2;
        this.getThePlus = getThePlus2;
        this.history = history2;
        this.noCardsContainer = noCardsContainer2;
        this.swipeRefresh = swipeRefresh2;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return this.root;
    }

    public static CardsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout parameters but
        // leaves the view detached. It is added by hand only when asked. When attachToParent is
        // true, parent must be non-null or addView fails.
        View root2 = inflater.inflate(R.layout.fragment_cards, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static CardsFragmentBinding bind(View rootView) {
        // i always holds the id of the lookup just attempted, which lets the final throw name the
        // exact view that was absent. For example, if everything up to vClose is found but vClose
        // is not, i still equals R.id.vClose when control reaches the throw.
        int i = R.id.to_save_instance_state_id;
        CoordinatorLayout toSaveInstanceStateId = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, i);
        if (toSaveInstanceStateId != null) {
            i = R.id.vAccountExpandedHeader;
            TextView vAccountExpandedHeader = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (vAccountExpandedHeader != null) {
                i = R.id.vAccountsTopContentContainer;
                NestedScrollView vAccountsTopContentContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, i);
                if (vAccountsTopContentContainer != null) {
                    i = R.id.vActions;
                    View vActions = ViewBindings.findChildViewById(rootView, i);
                    if (vActions != null) {
                        // The sub-binding is created as soon as its container is found, so an
                        // exception from inside it propagates before later lookups such as
                        // vCardDeliveryInfo run.
                        AccountActionsViewBinding bind = AccountActionsViewBinding.bind(vActions);
                        i = R.id.vCardDeliveryInfo;
                        CardDeliveryInfoLayout vCardDeliveryInfo = (CardDeliveryInfoLayout) ViewBindings.findChildViewById(rootView, i);
                        if (vCardDeliveryInfo != null) {
                            i = R.id.vCards;
                            View vCards = ViewBindings.findChildViewById(rootView, i);
                            if (vCards != null) {
                                CardItemsBinding bind2 = CardItemsBinding.bind(vCards);
                                i = R.id.vClose;
                                ImageView vClose = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (vClose != null) {
                                    i = R.id.vErrorContainer;
                                    BuiltinErrorLayout vErrorContainer = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (vErrorContainer != null) {
                                        i = R.id.vExpandedToolbar;
                                        LinearLayout vExpandedToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (vExpandedToolbar != null) {
                                            i = R.id.vGetThePlus;
                                            GetThePlusView vGetThePlus = (GetThePlusView) ViewBindings.findChildViewById(rootView, i);
                                            if (vGetThePlus != null) {
                                                i = R.id.vHistory;
                                                View vHistory = ViewBindings.findChildViewById(rootView, i);
                                                if (vHistory != null) {
                                                    AccountHistoryBinding2 bind3 = AccountHistoryBinding2.bind(vHistory);
                                                    i = R.id.vNoCardsContainer;
                                                    NoCardsView vNoCardsContainer = (NoCardsView) ViewBindings.findChildViewById(rootView, i);
                                                    if (vNoCardsContainer != null) {
                                                        // The root is cast only after every child resolves,
                                                        // so a root of the wrong type gives a
                                                        // ClassCastException instead of the missing-view
                                                        // exception. This one cast object serves as both
                                                        // root and swipeRefresh.
                                                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
                                                        return new CardsFragmentBinding((SwipeRefreshLayout) rootView, toSaveInstanceStateId, vAccountExpandedHeader, vAccountsTopContentContainer, bind, vCardDeliveryInfo, bind2, vClose, vErrorContainer, vExpandedToolbar, vGetThePlus, bind3, vNoCardsContainer, swipeRefreshLayout);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup in the chain. The message uses the full resource name of
        // i, which is the id of the first child not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
