/*
 * Builds typed references to the close image, the ResidenceCountryListComponent and the title of
 * the countries dialog layout, either by inflating that layout or by binding an existing view
 * tree. inflate always ends in bind, so both paths apply the same checks: every child must be
 * present and the root must be a LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ResidenceCountryListComponent;
import com.zallavo.wallet.R;

public final class CountriesDialogBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final AppCompatImageView closeButton;

    public final ResidenceCountryListComponent countryList;

    public final TextView title;

    private CountriesDialogBinding(LinearLayout rootView, AppCompatImageView closeButton,
            ResidenceCountryListComponent countryList, TextView title) {
        this.rootView = rootView;

        this.closeButton = closeButton;

        this.countryList = countryList;

        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CountriesDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with the parent only so the root gets layout params for it, then attaches by
        // hand; parent may be null when attachToParent is false, but a true flag with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_countries_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CountriesDialogBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in a fixed order: if both the list and the title were missing, id would
        // still hold vCountriesInput when the break fires, so only that one is reported and the
        // title is never searched.
        missingId: {
            id = R.id.vCountriesClose;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.vCountriesInput;
            ResidenceCountryListComponent countryList = ViewBindings.findChildViewById(rootView,
                    id);
            if (countryList == null) {
                break missingId;
            }

            id = R.id.vCountriesTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new CountriesDialogBinding((LinearLayout) rootView, closeButton, countryList,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
