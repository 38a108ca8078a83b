/*
 * Inflates a result screen layout with a constraint layout root and binds its done button, FAQ
 * text, description, title and Lottie animation view into typed final fields. inflate always
 * inflates detached and then optionally adds the root to parent, so bind sees the same tree either
 * way. bind looks up each child by ID in a fixed order and throws a NullPointerException naming
 * the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

public final class CalleLioBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;

    public final Button doneButton;

    public final TextView paymentFaq;

    public final TextView resultDescription;

    public final LottieAnimationView resultImage;

    public final TextView resultTitle;

    private CalleLioBinding(ConstraintLayout root, Button doneButton, TextView paymentFaq,
            TextView resultDescription, LottieAnimationView resultImage, TextView resultTitle) {
        this.root = root;
        this.doneButton = doneButton;
        this.paymentFaq = paymentFaq;
        this.resultDescription = resultDescription;
        this.resultImage = resultImage;
        this.resultTitle = resultTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static CalleLioBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater use the parent's layout parameters
        // without attaching yet.
        View root = inflater.inflate(R.layout.fragment_invite_payment_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CalleLioBinding bind(View rootView) {
        int id;
        // A break from this block skips the constructor and lands on the error lines, with id
        // still holding the ID that was just looked up.
        missingId: {
            id = R.id.vDone;
            Button doneButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.vPaymentFaq;
            TextView paymentFaq = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (paymentFaq == null) {
                break missingId;
            }

            id = R.id.vResultDescription;
            TextView resultDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (resultDescription == null) {
                break missingId;
            }

            id = R.id.vResultImage;
            // The cast fails with a ClassCastException if the view found under vResultImage is not
            // a LottieAnimationView.
            LottieAnimationView resultImage = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (resultImage == null) {
                break missingId;
            }

            id = R.id.vResultTitle;
            TextView resultTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (resultTitle == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a ConstraintLayout, and it runs
            // only after all five children are found.
            return new CalleLioBinding((ConstraintLayout) rootView, doneButton, paymentFaq,
                    resultDescription, resultImage, resultTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
