/*
 * Gives typed access to a ConstraintLayout-rooted layout with a ButtonPrimary, a description text
 * and a Lottie animation view, created either by inflating its layout or by binding an already
 * inflated tree. Both routes end in bind, which needs all three children and a ConstraintLayout
 * root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class DalreTecBinding2 implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ButtonPrimary okButton;

    public final TextView description;

    public final LottieAnimationView flyAnimation;

    private DalreTecBinding2(ConstraintLayout rootView, ButtonPrimary okButton,
            TextView description, LottieAnimationView flyAnimation) {
        this.rootView = rootView;

        this.okButton = okButton;

        this.description = description;

        this.flyAnimation = flyAnimation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DalreTecBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root's layout params be built for that
        // parent while leaving the attach decision to the flag below.
        View root = inflater.inflate(R.layout.fragment_arrives_info_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DalreTecBinding2 bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The okButton check comes first, so when several children are absent the exception
            // names btnDalreTecOk; later ids are never assigned.
            id = R.id.btnDalreTecOk;
            ButtonPrimary okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.tvDalreTecDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.vDalreTecFly;
            LottieAnimationView flyAnimation = ViewBindings.findChildViewById(rootView, id);
            if (flyAnimation == null) {
                break missingId;
            }

            // The cast runs only after all lookups pass, so a root of the wrong type with every
            // child present throws ClassCastException instead of the NullPointerException below.
            return new DalreTecBinding2((ConstraintLayout) rootView, okButton, description,
                    flyAnimation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
