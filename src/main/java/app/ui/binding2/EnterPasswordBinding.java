/*
 * Binds a password entry screen rooted in a coordinator layout, with a captcha, an error
 * component, a header, a password input, a proceed button, a swipe refresh layout and a scroll
 * view. inflate creates the tree detached, optionally adds it to parent and then calls bind, which
 * resolves every child by ID in declaration order. The root cast is also stored as a public
 * coordinator field. The first missing child ends binding with a NullPointerException naming its
 * ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PasswordInputComponent;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CaptchaView;
import com.zallavo.wallet.R;

public final class EnterPasswordBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout root;

    public final CaptchaView captcha;

    /**
     * Same instance as root; bind passes one cast for both.
     */
    public final CoordinatorLayout coordinator;

    public final ErrorComponent error;

    public final Header header;

    public final PasswordInputComponent passwordInput;

    public final ButtonPrimary proceedButton;

    public final SwipeRefreshLayout refreshLayout;

    public final NestedScrollView scrollView;

    private EnterPasswordBinding(CoordinatorLayout root, CaptchaView captcha,
            CoordinatorLayout coordinator, ErrorComponent error, Header header,
            PasswordInputComponent passwordInput, ButtonPrimary proceedButton,
            SwipeRefreshLayout refreshLayout, NestedScrollView scrollView) {
        this.root = root;
        this.captcha = captcha;
        this.coordinator = coordinator;
        this.error = error;
        this.header = header;
        this.passwordInput = passwordInput;
        this.proceedButton = proceedButton;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static EnterPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout parameters here. Attaching happens separately below, so the
        // caller controls it through attachToParent.
        View root = inflater.inflate(R.layout.fragment_enter_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EnterPasswordBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.vEnterPasswordCaptcha;
            CaptchaView captcha = (CaptchaView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (captcha == null) {
                break missingId;
            }

            // The root cast sits after the captcha lookup, so a missing captcha is reported before
            // a wrong root type. If the captcha is present, a root that is not a CoordinatorLayout
            // throws a ClassCastException rather than the missing-view error.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = R.id.vEnterPasswordError;
            ErrorComponent error = (ErrorComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            id = R.id.vEnterPasswordHeader;
            Header header = (Header) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.vEnterPasswordInput;
            PasswordInputComponent passwordInput = (PasswordInputComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.vEnterPasswordProceed;
            ButtonPrimary proceedButton = (ButtonPrimary) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (proceedButton == null) {
                break missingId;
            }

            // The refresh layout is found by ID among the root's descendants, not taken from the
            // root, so it may sit anywhere below the coordinator.
            id = R.id.vEnterPasswordRefresh;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.vEnterPasswordScroll;
            NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            return new EnterPasswordBinding(coordinator, captcha, coordinator, error, header,
                    passwordInput, proceedButton, refreshLayout, scrollView);
        }
        // id still holds the last ID assigned before the break. For example, if the proceed button
        // is absent, the message names vEnterPasswordProceed and the refresh and scroll lookups
        // never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
