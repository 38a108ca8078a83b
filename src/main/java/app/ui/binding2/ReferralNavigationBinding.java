/*
 * Binds an existing ConstraintLayout-rooted navigation row with an arrow image, an icon image and
 * a title text; there is no inflate, so the caller supplies a tree already built from the right
 * layout. bind checks the three children in order and casts the root only after all are found.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ReferralNavigationBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatImageView navigationArrow;

    public final AppCompatImageView navigationIcon;

    public final TextView navigationTitle;

    private ReferralNavigationBinding(ConstraintLayout rootView,
            AppCompatImageView navigationArrow, AppCompatImageView navigationIcon,
            TextView navigationTitle) {
        this.rootView = rootView;

        this.navigationArrow = navigationArrow;

        this.navigationIcon = navigationIcon;

        this.navigationTitle = navigationTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReferralNavigationBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Example: with only the icon missing, the arrow check passes, id becomes
        // vReferralNavigationIcon and that name goes into the exception; the title is never
        // searched.
        missingId: {
            id = R.id.vReferralNavigationArrow;
            AppCompatImageView navigationArrow = ViewBindings.findChildViewById(rootView, id);
            if (navigationArrow == null) {
                break missingId;
            }

            id = R.id.vReferralNavigationIcon;
            AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
            if (navigationIcon == null) {
                break missingId;
            }

            id = R.id.vReferralNavigationTitle;
            TextView navigationTitle = ViewBindings.findChildViewById(rootView, id);
            if (navigationTitle == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after every
            // child lookup has already passed.
            return new ReferralNavigationBinding((ConstraintLayout) rootView, navigationArrow,
                    navigationIcon, navigationTitle);
        }
        // Reached only via break, so id holds the id of the failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
