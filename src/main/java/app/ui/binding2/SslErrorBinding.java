/*
 * Binds an error screen rooted in a constraint layout that contains three advice items, a contact
 * text, a Lottie animation and a message text. Each advice item is a sub-layout with its own
 * binding: bind finds its view by ID and delegates to SslErrorAdviceBinding.bind, so each nested
 * binding is built before the remaining lookups run. inflate inflates detached, optionally
 * attaches to parent and calls bind. The first missing ID ends binding with a NullPointerException
 * naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

public final class SslErrorBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;

    /**
     * These are nested bindings, not views; each advice item's views are reached through its
     * fields or getRoot.
     */
    public final SslErrorAdviceBinding advice1;

    public final SslErrorAdviceBinding advice2;

    public final SslErrorAdviceBinding advice3;

    public final TextView contactUsText;

    /**
     * Same object as root; bind casts rootView once for this field and again for root.
     */
    public final ConstraintLayout container;

    public final LottieAnimationView errorAnimation;

    public final TextView messageText;

    private SslErrorBinding(ConstraintLayout root, SslErrorAdviceBinding advice1,
            SslErrorAdviceBinding advice2, SslErrorAdviceBinding advice3, TextView contactUsText,
            ConstraintLayout container, LottieAnimationView errorAnimation, TextView messageText) {
        this.root = root;
        this.advice1 = advice1;
        this.advice2 = advice2;
        this.advice3 = advice3;
        this.contactUsText = contactUsText;
        this.container = container;
        this.errorAnimation = errorAnimation;
        this.messageText = messageText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SslErrorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ssl_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SslErrorBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.item_ssl_error_advice_1;
            View advice1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (advice1 == null) {
                break missingId;
            }
            // Only the advice view's presence is checked here. Any exception thrown inside
            // SslErrorAdviceBinding.bind propagates from that call rather than going through the
            // break.
            SslErrorAdviceBinding binding_advice1 = SslErrorAdviceBinding.bind(advice1);

            id = R.id.item_ssl_error_advice_2;
            View advice2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (advice2 == null) {
                break missingId;
            }
            SslErrorAdviceBinding binding_advice2 = SslErrorAdviceBinding.bind(advice2);

            id = R.id.item_ssl_error_advice_3;
            View advice3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (advice3 == null) {
                break missingId;
            }
            SslErrorAdviceBinding binding_advice3 = SslErrorAdviceBinding.bind(advice3);

            id = R.id.vContactUs;
            TextView contactUsText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactUsText == null) {
                break missingId;
            }

            // The container cast runs after the contact text lookup, so a root of the wrong type
            // is detected only after the first four lookups succeed.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.vErrorAnimation;
            LottieAnimationView errorAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (errorAnimation == null) {
                break missingId;
            }

            id = R.id.vMessage;
            TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // rootView is cast again here, giving root and container the same ConstraintLayout.
            return new SslErrorBinding((ConstraintLayout) rootView, binding_advice1, binding_advice2,
                    binding_advice3, contactUsText, container, errorAnimation, messageText);
        }
        // id holds the last ID tried. For example, a missing item_ssl_error_advice_2 is named
        // here, and the third advice and later lookups are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
