/*
 * Wraps an already inflated tree whose root is a LinearLayout and gives typed access to its one
 * required text child; bind is the only factory, and it fails at once when that child is absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class AlertTextBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView alertText;

    private AlertTextBinding(LinearLayout rootView, TextView alertText) {
        this.rootView = rootView;

        this.alertText = alertText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AlertTextBinding bind(View rootView) {
        TextView alertText = ViewBindings.findChildViewById(rootView, R.id.vAlertText);
        // A missing child is reported as a NullPointerException carrying the resource name of the
        // id, not its number.
        if (alertText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.vAlertText);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new AlertTextBinding((LinearLayout) rootView, alertText);
    }
}
