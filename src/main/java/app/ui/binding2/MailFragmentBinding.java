/*
 * Binds a CoordinatorLayout-rooted mail layout: a bottom Guideline, change and confirm buttons, a
 * confirmation text, a Header and a SwipeRefreshLayout, plus the root itself as contentLayout.
 * inflate delegates to bind, which looks children up in a fixed order, casts the root midway and
 * builds the holder only when all six lookups succeed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class MailFragmentBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final Guideline bottomGuide;

    public final ButtonGhost changeButton;

    public final ButtonPrimary confirmButton;

    public final TextView confirmationText;

    /**
     * Refers to the same view as rootView; bind does not look it up by id.
     */
    public final CoordinatorLayout contentLayout;

    public final Header header;

    public final SwipeRefreshLayout refresher;

    private MailFragmentBinding(CoordinatorLayout rootView, Guideline bottomGuide,
            ButtonGhost changeButton, ButtonPrimary confirmButton, TextView confirmationText,
            CoordinatorLayout contentLayout, Header header, SwipeRefreshLayout refresher) {
        this.rootView = rootView;

        this.bottomGuide = bottomGuide;

        this.changeButton = changeButton;

        this.confirmButton = confirmButton;

        this.confirmationText = confirmationText;

        this.contentLayout = contentLayout;

        this.header = header;

        this.refresher = refresher;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static MailFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With a non-null parent the inflater builds the root's layout params for it, even though
        // attaching is left to the flag below.
        View root = inflater.inflate(R.layout.fragment_mail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MailFragmentBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The guideline is required like the visible views; without it binding fails at this
            // first step.
            id = R.id.vMailBottomGuide;
            Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuide == null) {
                break missingId;
            }

            id = R.id.vMailChange;
            ButtonGhost changeButton = ViewBindings.findChildViewById(rootView, id);
            if (changeButton == null) {
                break missingId;
            }

            id = R.id.vMailConfirm;
            ButtonPrimary confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.vMailConfirmationText;
            TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
            if (confirmationText == null) {
                break missingId;
            }

            // This cast sits after four lookups, so a missing child among those four wins with a
            // NullPointerException, while a wrong root type with those four present throws
            // ClassCastException before the header and refresher are checked.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = R.id.vMailHeader;
            Header header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // Example: header present, refresher absent, root a CoordinatorLayout: id is
            // vMailRefresher at the break and the message names it.
            id = R.id.vMailRefresher;
            SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
            if (refresher == null) {
                break missingId;
            }

            // The cast here repeats the one made for contentLayout and cannot fail at this point.
            return new MailFragmentBinding((CoordinatorLayout) rootView, bottomGuide, changeButton,
                    confirmButton, confirmationText, contentLayout, header, refresher);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
