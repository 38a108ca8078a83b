/*
 * Binds the views of the fragment_card_activation_confirmation layout to typed, final fields.
 * inflate builds the view tree, adds it to a parent if asked, then hands the new root to bind.
 * bind looks up each required child by id in a fixed order. It stops at the first one absent and
 * throws a NullPointerException that names that id's resource. The constructor is private, so
 * instances come only from inflate or bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.presentation.core.widgets.CodeView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.ui.widget.PinKeyboard;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BraneNoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Wraps the view found under layout_overlay_progress in its own binding type rather than
     * exposing the raw view, so callers reach that view's children through OverlayProgressBinding.
     */
    @NonNull
    public final OverlayProgressBinding overlayProgress;

    @NonNull
    public final Button activate;

    @NonNull
    public final CodeView code;

    @NonNull
    public final TextView enterCode;

    @NonNull
    public final PinKeyboard keyboard;

    @NonNull
    public final ZallavoNavigationBar navBar;

    private BraneNoBinding(@NonNull LinearLayout root,
            @NonNull OverlayProgressBinding overlayProgress, @NonNull Button activate,
            @NonNull CodeView code, @NonNull TextView enterCode, @NonNull PinKeyboard keyboard,
            @NonNull ZallavoNavigationBar navBar) {
        this.root = root;
        this.overlayProgress = overlayProgress;
        this.activate = activate;
        this.code = code;
        this.enterCode = enterCode;
        this.keyboard = keyboard;
        this.navBar = navBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BraneNoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // while still returning the layout's own root. Adding it by hand afterwards keeps that
        // root, not the parent, as what bind receives.
        View root = inflater.inflate(R.layout.fragment_card_activation_confirmation, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BraneNoBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be named below.
        int id;
        // Every failed lookup breaks out of this labelled block to the shared error path below.
        // Reaching the return inside means all six views were found.
        missingId: {
            id = R.id.layout_overlay_progress;
            View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutOverlayProgress == null) {
                break missingId;
            }
            // The included view is turned into its binding before the next lookup runs, so any
            // failure inside OverlayProgressBinding.bind surfaces before the vActivate check.
            OverlayProgressBinding overlayProgress = OverlayProgressBinding.bind(layoutOverlayProgress);

            id = R.id.vActivate;
            Button activate = ViewBindings.findChildViewById(rootView, id);
            if (activate == null) {
                break missingId;
            }

            id = R.id.vCode;
            CodeView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            id = R.id.vEnterCode;
            TextView enterCode = ViewBindings.findChildViewById(rootView, id);
            if (enterCode == null) {
                break missingId;
            }

            id = R.id.vKeyboard;
            PinKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
            if (keyboard == null) {
                break missingId;
            }

            id = R.id.vNavBar;
            ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a LinearLayout; a root of any other
            // type throws ClassCastException here instead of the missing-view error.
            return new BraneNoBinding((LinearLayout) rootView, overlayProgress,
                    activate, code, enterCode, keyboard, navBar);
        }
        // Only the first missing view in lookup order is reported. If both vCode and vKeyboard are
        // absent, the message ends with the resource name of vCode, in the package:id/vCode form
        // that getResourceName produces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
