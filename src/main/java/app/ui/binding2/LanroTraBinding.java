/*
 * Binds a layout whose root is a ScrollView and which holds an animation, a title, a description
 * and two buttons, one for contacting support and one for finishing. inflate creates the tree and
 * hands it to bind; bind resolves the five children in order and only then builds the holder, so a
 * partly matching tree never yields an instance.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

public final class LanroTraBinding implements ViewBinding {

    private final ScrollView rootView;

    public final LottieAnimationView animation;

    public final Button contactSupportButton;

    public final TextView description;

    public final Button doneButton;

    public final TextView title;

    private LanroTraBinding(ScrollView rootView, LottieAnimationView animation,
            Button contactSupportButton, TextView description, Button doneButton, TextView title) {
        this.rootView = rootView;

        this.animation = animation;

        this.contactSupportButton = contactSupportButton;

        this.description = description;

        this.doneButton = doneButton;

        this.title = title;
    }

    /**
     * Returns the same object bind received, typed as ScrollView so callers can use scrolling
     * methods without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static LanroTraBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the view is returned detached; the addView below attaches it
        // only when the flag asks for it.
        View root = inflater.inflate(R.layout.fragment_goal_close_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LanroTraBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each failed check breaks with id set to the view just searched; for example, if the done
        // button and the title are both absent, the message names vDone because the title lookup
        // never runs.
        missingId: {
            id = R.id.vAnimation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = R.id.vContactSupport;
            Button contactSupportButton = ViewBindings.findChildViewById(rootView, id);
            if (contactSupportButton == null) {
                break missingId;
            }

            id = R.id.vDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.vDone;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.vTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The ScrollView cast happens last, so the root type is checked only when every child
            // exists.
            return new LanroTraBinding((ScrollView) rootView, animation,
                    contactSupportButton, description, doneButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
