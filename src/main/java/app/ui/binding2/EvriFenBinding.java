/*
 * Collects typed references for a ConstraintLayout-rooted layout holding an OK button, title and
 * description texts and two Lottie animation views, from a fresh inflation or an existing tree.
 * inflate delegates to bind after optionally adding the root to the parent, and bind checks the
 * five children in a fixed order before casting the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

public final class EvriFenBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final Button okButton;

    public final TextView description;

    public final TextView title;

    public final LottieAnimationView confettiAnimation;

    public final LottieAnimationView giftBoxAnimation;

    private EvriFenBinding(ConstraintLayout rootView, Button okButton, TextView description,
            TextView title, LottieAnimationView confettiAnimation,
            LottieAnimationView giftBoxAnimation) {
        this.rootView = rootView;

        this.okButton = okButton;

        this.description = description;

        this.title = title;

        this.confettiAnimation = confettiAnimation;

        this.giftBoxAnimation = giftBoxAnimation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EvriFenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the root itself; with attachToParent true the explicit
        // addView does it, and that requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_promo_rate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EvriFenBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookup order is button, description, title, confetti, gift box; with only the two
        // animations missing, id ends as vEvriFenConfetti at the break and the gift box is not
        // even searched.
        missingId: {
            id = R.id.btnEvriFenOk;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.tvEvriFenDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvEvriFenTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.vEvriFenConfetti;
            LottieAnimationView confettiAnimation = ViewBindings.findChildViewById(rootView, id);
            if (confettiAnimation == null) {
                break missingId;
            }

            id = R.id.vEvriFenGiftBox;
            LottieAnimationView giftBoxAnimation = ViewBindings.findChildViewById(rootView, id);
            if (giftBoxAnimation == null) {
                break missingId;
            }

            return new EvriFenBinding((ConstraintLayout) rootView, okButton, description, title,
                    confettiAnimation, giftBoxAnimation);
        }
        // getResourceName turns the numeric id back into its package:type/name form for the
        // message; this line is reached only through a break, so id always holds the id of the
        // failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
