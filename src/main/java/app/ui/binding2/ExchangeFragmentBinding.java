/*
 * Gives typed access to the currency exchange screen's views. inflate builds the layout and passes
 * it to bind, which looks up fourteen required children in a fixed order and stops at the first
 * one absent. Here the root is a LinearLayout, and the pull-to-refresh container is a child found
 * by id, so swipeRefresh and getRoot are different views. Several fields are named differently
 * from their layout ids, and that mapping exists only in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.core.widgets.ProgressButton;
import com.zallavo.wallet.R;

public final class ExchangeFragmentBinding implements ViewBinding {
    /**
     * amountFrom and amountTo share a type, as do root and the five LinearLayout fields. Only
     * their position in the constructor call keeps them apart.
     */
    public final TextInputLayout amountFrom;
    public final TextInputLayout amountTo;
    public final NestedScrollView content;
    public final LinearLayout currencyListFrom;
    public final LinearLayout currencyListTo;
    /**
     * Filled from the view with id vBuiltinErrorContainer.
     */
    public final BuiltinErrorLayout errorContainer;
    /**
     * Filled from the view with id vExchange.
     */
    public final ProgressButton exchangeButton;
    public final TextView exchangeInfo;
    public final LinearLayout fromContainer;
    public final LoadingOverlay loadingOverlay;
    public final ZallavoNavigationBar navBar;
    private final LinearLayout root;
    /**
     * Filled from the view with id vSwap.
     */
    public final ImageView swapButton;
    /**
     * Filled from the child with id vSwipeToRefreshContainer; it sits inside the root and is not
     * the root itself.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout toContainer;

    /**
     * Parameter order differs from field declaration order; for example, errorContainer comes
     * third, before content. bind must pass values in this parameter order, and same-typed mix-ups
     * would still compile.
     */
    private ExchangeFragmentBinding(LinearLayout root2, TextInputLayout amountFrom2, TextInputLayout amountTo2, BuiltinErrorLayout errorContainer2, NestedScrollView content2, LinearLayout currencyListFrom2, LinearLayout currencyListTo2, ProgressButton exchangeButton2, TextView exchangeInfo2, LinearLayout fromContainer2, LoadingOverlay loadingOverlay2, ZallavoNavigationBar navBar2, ImageView swapButton2, SwipeRefreshLayout swipeRefresh2, LinearLayout toContainer2) {
        this.root = root2;
        this.amountFrom = amountFrom2;
        this.amountTo = amountTo2;
        this.errorContainer = errorContainer2;
        this.content = content2;
        this.currencyListFrom = currencyListFrom2;
        this.currencyListTo = currencyListTo2;
        this.exchangeButton = exchangeButton2;
        this.exchangeInfo = exchangeInfo2;
        this.fromContainer = fromContainer2;
        this.loadingOverlay = loadingOverlay2;
        this.navBar = navBar2;
        this.swapButton = swapButton2;
        this.swipeRefresh = swipeRefresh2;
        this.toContainer = toContainer2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static ExchangeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation; the view is attached by
        // addView and only when attachToParent is true. In that case parent must be non-null.
        View root2 = inflater.inflate(R.layout.fragment_exchange, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static ExchangeFragmentBinding bind(View rootView) {
        // i is reassigned before every lookup, so at the throw it names the first missing child.
        // For example, a layout lacking vSwap reaches the throw with i equal to R.id.vSwap.
        int i = R.id.vAmountFrom;
        TextInputLayout vAmountFrom = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
        if (vAmountFrom != null) {
            i = R.id.vAmountTo;
            TextInputLayout vAmountTo = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
            if (vAmountTo != null) {
                i = R.id.vBuiltinErrorContainer;
                BuiltinErrorLayout vBuiltinErrorContainer = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, i);
                if (vBuiltinErrorContainer != null) {
                    i = R.id.vContent;
                    NestedScrollView vContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, i);
                    if (vContent != null) {
                        i = R.id.vCurrencyListFrom;
                        LinearLayout vCurrencyListFrom = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                        if (vCurrencyListFrom != null) {
                            i = R.id.vCurrencyListTo;
                            LinearLayout vCurrencyListTo = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (vCurrencyListTo != null) {
                                i = R.id.vExchange;
                                ProgressButton vExchange = (ProgressButton) ViewBindings.findChildViewById(rootView, i);
                                if (vExchange != null) {
                                    i = R.id.vExchangeInfo;
                                    TextView vExchangeInfo = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (vExchangeInfo != null) {
                                        i = R.id.vFromContainer;
                                        LinearLayout vFromContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (vFromContainer != null) {
                                            i = R.id.vLoadingOverlay;
                                            LoadingOverlay vLoadingOverlay = (LoadingOverlay) ViewBindings.findChildViewById(rootView, i);
                                            if (vLoadingOverlay != null) {
                                                i = R.id.vNavBar;
                                                ZallavoNavigationBar vNavBar = (ZallavoNavigationBar) ViewBindings.findChildViewById(rootView, i);
                                                if (vNavBar != null) {
                                                    i = R.id.vSwap;
                                                    ImageView vSwap = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                    if (vSwap != null) {
                                                        i = R.id.vSwipeToRefreshContainer;
                                                        // This container is found by id like any other
                                                        // child. Its absence aborts the bind the same way as
                                                        // the others.
                                                        SwipeRefreshLayout vSwipeToRefreshContainer = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                                                        if (vSwipeToRefreshContainer != null) {
                                                            i = R.id.vToContainer;
                                                            LinearLayout vToContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                            if (vToContainer != null) {
                                                                // The root cast comes last, so a root that is not a
                                                                // LinearLayout throws ClassCastException only after
                                                                // all fourteen children were found.
                                                                return new ExchangeFragmentBinding((LinearLayout) rootView, vAmountFrom, vAmountTo, vBuiltinErrorContainer, vContent, vCurrencyListFrom, vCurrencyListTo, vExchange, vExchangeInfo, vFromContainer, vLoadingOverlay, vNavBar, vSwap, vSwipeToRefreshContainer, vToContainer);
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
            }
        }
        // Shared exit for every failed lookup. The resource name comes from i as last assigned
        // above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
