/*
 * Binds an update warning layout rooted in a LinearLayout with a header, a body text and start and
 * end buttons. Two inflate overloads lead to bind: the one-argument form inflates without any
 * parent, and bind checks the four children in order before casting the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class UpdateWarnBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button endButton;

    public final TextView header;

    public final Button startButton;

    public final TextView text;

    private UpdateWarnBinding(LinearLayout rootView, Button endButton, TextView header,
            Button startButton, TextView text) {
        this.rootView = rootView;

        this.endButton = endButton;

        this.header = header;

        this.startButton = startButton;

        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UpdateWarnBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater gives the root no layout params from its XML attributes,
        // and false keeps the addView branch from running on null.
        return inflate(inflater, null, false);
    }

    public static UpdateWarnBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_update_warn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpdateWarnBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The end button is checked first, so when both buttons are missing the message names
            // vEndButton.
            id = R.id.vEndButton;
            Button endButton = ViewBindings.findChildViewById(rootView, id);
            if (endButton == null) {
                break missingId;
            }

            id = R.id.vHeader;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.vStartButton;
            Button startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            // Example: everything present but vText: id is vText at the break, and getResourceName
            // produces the name used in the exception.
            id = R.id.vText;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The LinearLayout cast is tried only after all four lookups succeed.
            return new UpdateWarnBinding((LinearLayout) rootView, endButton, header, startButton,
                    text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
