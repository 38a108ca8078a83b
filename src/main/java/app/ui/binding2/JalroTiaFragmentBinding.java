/*
 * Binds a code entry screen whose LinearLayout root holds a navigation bar, a code view, an
 * on-screen pin keyboard, and text views for a sent notice, an email and a not-received hint. It
 * also holds a resend button with its timer text and an included overlay progress layout. inflate
 * builds the layout from its resource and then calls bind. bind resolves the include first and the
 * eight plain views after it, throwing a NullPointerException with the name of the first absent
 * id.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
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

public final class JalroTiaFragmentBinding implements ViewBinding {

    private final LinearLayout root;
    /**
     * A binding of the included overlay layout rather than a view; the overlay's own views are
     * reached through it.
     */
    public final OverlayProgressBinding overlayProgress;
    public final CodeView code;
    public final TextView codeSent;
    public final TextView email;
    public final TextView ifCodeNotReceived;
    /**
     * The keyboard and the code view are separate fields, and the binding does not connect them.
     * Any link between typed keys and the code view is left to the caller.
     */
    public final PinKeyboard keyboard;
    public final ZallavoNavigationBar navBar;
    public final Button resendCode;
    public final TextView resendTimer;

    private JalroTiaFragmentBinding(LinearLayout root,
            OverlayProgressBinding overlayProgress,
            CodeView code,
            TextView codeSent,
            TextView email,
            TextView ifCodeNotReceived,
            PinKeyboard keyboard,
            ZallavoNavigationBar navBar,
            Button resendCode,
            TextView resendTimer) {
        this.root = root;
        this.overlayProgress = overlayProgress;
        this.code = code;
        this.codeSent = codeSent;
        this.email = email;
        this.ifCodeNotReceived = ifCodeNotReceived;
        this.keyboard = keyboard;
        this.navBar = navBar;
        this.resendCode = resendCode;
        this.resendTimer = resendTimer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static JalroTiaFragmentBinding bind(@NonNull View rootView) {
        // Holds the id currently being resolved. If vEmail is missing, for instance, id equals
        // R.id.vEmail when the break fires, and the message carries its resource name.
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.layout_overlay_progress;
            View vOverlayProgress = ViewBindings.findChildViewById(rootView, id);
            if (vOverlayProgress == null) {
                break missingId;
            }
            // Called right after the null check, so OverlayProgressBinding.bind never receives
            // null from this path.
            OverlayProgressBinding overlayProgress = OverlayProgressBinding.bind(vOverlayProgress);

            id = R.id.vCode;
            CodeView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            id = R.id.vCodeSent;
            TextView codeSent = ViewBindings.findChildViewById(rootView, id);
            if (codeSent == null) {
                break missingId;
            }

            id = R.id.vEmail;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.vIfCodeNotReceived;
            TextView ifCodeNotReceived = ViewBindings.findChildViewById(rootView, id);
            if (ifCodeNotReceived == null) {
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

            id = R.id.vResendCode;
            // Typed as Button. A different view class under vResendCode would throw
            // ClassCastException here, not the missing-view exception.
            Button resendCode = ViewBindings.findChildViewById(rootView, id);
            if (resendCode == null) {
                break missingId;
            }

            id = R.id.vResendTimer;
            TextView resendTimer = ViewBindings.findChildViewById(rootView, id);
            if (resendTimer == null) {
                break missingId;
            }

            return new JalroTiaFragmentBinding((LinearLayout) rootView, overlayProgress, code, codeSent, email, ifCodeNotReceived, keyboard, navBar, resendCode, resendTimer);
        }
        // getResourceName maps the numeric id to its full package:type/entry name for the message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static JalroTiaFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false leaves attaching to the code below, so the returned view is the layout's
        // root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_sms_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
