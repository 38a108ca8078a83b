/*
 * Binds a screen whose LinearLayout root holds a navigation bar, a scroll view, a swipe-to-refresh
 * container, an error layout, a single state text view and an included overlay progress layout.
 * inflate inflates the layout resource and hands the result to bind. bind resolves the include and
 * then five plain views, throwing a NullPointerException that names the first id not found.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RallaNoFragmentBinding implements ViewBinding {

    private final LinearLayout root;
    /**
     * Nested binding for the overlay include, created in bind from the view found under
     * layout_overlay_progress.
     */
    public final OverlayProgressBinding overlayProgress;
    public final BuiltinErrorLayout errorLayout;
    public final NestedScrollView contentScroll;
    public final TextView deviceWalletState;
    public final ZallavoNavigationBar navBar;
    public final SwipeRefreshLayout swipeToRefresh;

    private RallaNoFragmentBinding(LinearLayout root,
            OverlayProgressBinding overlayProgress,
            BuiltinErrorLayout errorLayout,
            NestedScrollView contentScroll,
            TextView deviceWalletState,
            ZallavoNavigationBar navBar,
            SwipeRefreshLayout swipeToRefresh) {
        this.root = root;
        this.overlayProgress = overlayProgress;
        this.errorLayout = errorLayout;
        this.contentScroll = contentScroll;
        this.deviceWalletState = deviceWalletState;
        this.navBar = navBar;
        this.swipeToRefresh = swipeToRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RallaNoFragmentBinding bind(@NonNull View rootView) {
        // All lookups share this variable. It is reassigned before each one so the failure message
        // below names the id that returned null, for example vNavBar when only the navigation bar
        // is absent.
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.layout_overlay_progress;
            View vOverlayProgress = ViewBindings.findChildViewById(rootView, id);
            if (vOverlayProgress == null) {
                break missingId;
            }
            // Runs only after the include view is confirmed non-null. If the nested bind throws,
            // its own exception escapes instead of this method's missing-view message.
            OverlayProgressBinding overlayProgress = OverlayProgressBinding.bind(vOverlayProgress);

            id = R.id.vBuiltinErrorContainer;
            BuiltinErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.vContent;
            NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            id = R.id.vDeviceWalletState;
            TextView deviceWalletState = ViewBindings.findChildViewById(rootView, id);
            if (deviceWalletState == null) {
                break missingId;
            }

            id = R.id.vNavBar;
            ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.vSwipeToRefreshContainer;
            SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefresh == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a LinearLayout throws
            // ClassCastException even when every child was found.
            return new RallaNoFragmentBinding((LinearLayout) rootView, overlayProgress, errorLayout, contentScroll, deviceWalletState, navBar, swipeToRefresh);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static RallaNoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the layout params here. A true attachToParent with a null parent
        // fails at addView, and bind runs after the view has been added.
        View root = inflater.inflate(R.layout.fragment_gpay_tech, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
