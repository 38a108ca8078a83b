/*
 * Wraps an inflated tree whose root is a LinearLayout holding one required text view; the root
 * itself is exposed as contentLayout, and bind is the only factory.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class PlaceHolderBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout contentLayout;

    public final TextView placeHolderText;

    private PlaceHolderBinding(LinearLayout rootView, LinearLayout contentLayout,
            TextView placeHolderText) {
        this.rootView = rootView;

        this.contentLayout = contentLayout;

        this.placeHolderText = placeHolderText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlaceHolderBinding bind(View rootView) {
        // Cast first, so a root of the wrong type throws ClassCastException before the text view
        // is searched; contentLayout and rootView end up as one object.
        LinearLayout contentLayout = (LinearLayout) rootView;

        TextView placeHolderText = ViewBindings.findChildViewById(rootView, R.id.vPlaceHolderText);
        if (placeHolderText == null) {
            // The resource name gives a readable id in the message instead of a raw integer.
            String missingId = rootView.getResources().getResourceName(R.id.vPlaceHolderText);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new PlaceHolderBinding((LinearLayout) rootView, contentLayout, placeHolderText);
    }
}
