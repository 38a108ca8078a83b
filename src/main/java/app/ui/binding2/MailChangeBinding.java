/*
 * Binds a CoordinatorLayout-rooted email change layout with a Header, a SmallInputField for the
 * address, a ButtonPrimary to proceed and a NestedScrollView. inflate optionally adds the root to
 * a parent and then calls bind; bind requires every child and exposes the root twice, as rootView
 * and as contentLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.SmallInputField;
import com.zallavo.wallet.R;

public final class MailChangeBinding implements ViewBinding {

    /**
     * Same object as contentLayout; kept private and reached through getRoot.
     */
    private final CoordinatorLayout rootView;

    public final CoordinatorLayout contentLayout;

    public final Header header;

    public final SmallInputField emailInput;

    public final ButtonPrimary proceedButton;

    public final NestedScrollView scrollView;

    private MailChangeBinding(CoordinatorLayout rootView, CoordinatorLayout contentLayout,
            Header header, SmallInputField emailInput, ButtonPrimary proceedButton,
            NestedScrollView scrollView) {
        this.rootView = rootView;

        this.contentLayout = contentLayout;

        this.header = header;

        this.emailInput = emailInput;

        this.proceedButton = proceedButton;

        this.scrollView = scrollView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static MailChangeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mail_change, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MailChangeBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of another type throws
            // ClassCastException before any missing child can be reported; contentLayout aliases
            // rootView rather than naming a separate child.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            // If the header is found but the input is not, the break leaves id as
            // vEmailChangeInput and that name goes into the message.
            id = R.id.vEmailChangeHeader;
            Header header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.vEmailChangeInput;
            SmallInputField emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.vEmailChangeProceed;
            ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
            if (proceedButton == null) {
                break missingId;
            }

            id = R.id.vEmailChangeScroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // This second cast cannot fail, since the same reference already passed the cast at
            // the top of the block.
            return new MailChangeBinding((CoordinatorLayout) rootView, contentLayout, header,
                    emailInput, proceedButton, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
