/*
 * Binds an already inflated layout that shows a gambling balance and its hint. There is no inflate
 * method, so callers supply the view tree themselves. bind looks up four children and casts the
 * FrameLayout root partway through. It throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class WalletGamblingBinding implements ViewBinding {
    public final TextView gamblingBalance;
    public final TextView gamblingBalanceHint;
    /**
     * Same object as root, because bind passes the cast root for both.
     */
    public final FrameLayout frame;
    /**
     * Kept as a plain View, so the lookup needs no cast.
     */
    public final View offsetHelper;
    public final LinearLayout walletGambling;
    private final FrameLayout root;

    private WalletGamblingBinding(FrameLayout root2, View offsetHelper2, TextView gamblingBalance2, TextView gamblingBalanceHint2, FrameLayout frame2, LinearLayout walletGambling2) {
        this.root = root2;
        this.offsetHelper = offsetHelper2;
        this.gamblingBalance = gamblingBalance2;
        this.gamblingBalanceHint = gamblingBalanceHint2;
        this.frame = frame2;
        this.walletGambling = walletGambling2;
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    public static WalletGamblingBinding bind(View rootView) {
        // i holds the id of the current lookup, which the throw uses to name the missing child.
        int i = R.id.vAccountsOffsetHelper;
        View vAccountsOffsetHelper = ViewBindings.findChildViewById(rootView, i);
        if (vAccountsOffsetHelper != null) {
            i = R.id.vGamblingBalance;
            TextView vGamblingBalance = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (vGamblingBalance != null) {
                i = R.id.vGamblingBalanceHint;
                TextView vGamblingBalanceHint = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (vGamblingBalanceHint != null) {
                    // This cast sits between the third and fourth lookups. A root of the wrong
                    // type therefore fails only after vGamblingBalanceHint is found, and before
                    // vWalletGambling is searched for.
                    FrameLayout frameLayout = (FrameLayout) rootView;
                    i = R.id.vWalletGambling;
                    LinearLayout vWalletGambling = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                    if (vWalletGambling != null) {
                        return new WalletGamblingBinding(frameLayout, vAccountsOffsetHelper, vGamblingBalance, vGamblingBalanceHint, frameLayout, vWalletGambling);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
