/*
 * Gives typed access to a layout whose root is a LinearLayout holding a navigation bar and a web
 * view. Callers can let inflate build the layout, or pass an already inflated view straight to
 * bind. Both paths end in the same lookup, which throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.ui.widget.UiModeCareWebView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardPaymentExternalTerminalBinding implements ViewBinding {

    /**
     * The layout's root view, returned by getRoot. The two public fields are descendants of it
     * that bind found by id.
     */
    private final LinearLayout root;
    public final ZallavoNavigationBar navBar;
    public final UiModeCareWebView webGateway;

    private CardPaymentExternalTerminalBinding(LinearLayout root,
            ZallavoNavigationBar navBar,
            UiModeCareWebView webGateway) {
        this.root = root;
        this.navBar = navBar;
        this.webGateway = webGateway;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardPaymentExternalTerminalBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break the exception below names exactly the
        // view that came back null. If both views are absent, vNavBar is reported because it is
        // checked first.
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.vNavBar;
            ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.vWebGateway;
            UiModeCareWebView webGateway = ViewBindings.findChildViewById(rootView, id);
            if (webGateway == null) {
                break missingId;
            }

            // The root is cast only after both lookups have passed, so a root that is not a
            // LinearLayout throws ClassCastException rather than the missing-view exception.
            return new CardPaymentExternalTerminalBinding((LinearLayout) rootView, navBar, webGateway);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static CardPaymentExternalTerminalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root, while a non-null parent
        // still supplies its layout params. Because the view is added by hand afterwards, a true
        // flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_card_payment_external_terminal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
