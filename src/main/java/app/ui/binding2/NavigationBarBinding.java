/*
 * Binds a navigation bar layout that is inflated straight into a caller-supplied parent instead of
 * having a root of its own. inflate adds the layout's views to parent and then binds against
 * parent, so getRoot returns that parent, typed only as View; bind looks up the five children in
 * order and throws if any is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

import java.util.Objects;

public final class NavigationBarBinding implements ViewBinding {

    /**
     * bind stores whatever view it receives without a cast, so any container can serve as the
     * root.
     */
    private final View rootView;

    public final FrameLayout additionalAction;

    public final ImageView additionalActionIcon;

    public final FrameLayout backButton;

    public final ImageView backIcon;

    public final TextView title;

    private NavigationBarBinding(View rootView, FrameLayout additionalAction,
            ImageView additionalActionIcon, FrameLayout backButton, ImageView backIcon,
            TextView title) {
        this.rootView = rootView;

        this.additionalAction = additionalAction;

        this.additionalActionIcon = additionalActionIcon;

        this.backButton = backButton;

        this.backIcon = backIcon;

        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static NavigationBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With a null parent, inflate would return a detached view that is discarded here and
        // bind(null) would fail later; this check fails first with the message parent.
        Objects.requireNonNull(parent, "parent");
        // The return value is ignored: with a non-null root the two-argument inflate attaches the
        // layout's views to parent, and the children are then found under parent.
        inflater.inflate(R.layout.layout_navigation_bar, parent);
        return bind(parent);
    }

    public static NavigationBarBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.vAdditionalAction;
            FrameLayout additionalAction = ViewBindings.findChildViewById(rootView, id);
            if (additionalAction == null) {
                break missingId;
            }

            id = R.id.vAdditionalActionIcon;
            ImageView additionalActionIcon = ViewBindings.findChildViewById(rootView, id);
            if (additionalActionIcon == null) {
                break missingId;
            }

            // If the back button and its icon are both absent, the break fires at the back button
            // and the message names vBack.
            id = R.id.vBack;
            FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.vBackIcon;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.vTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new NavigationBarBinding(rootView, additionalAction, additionalActionIcon,
                    backButton, backIcon, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
