/*
 * Binds the set-address screen, with map, pin, address input fields, country spinner, checkbox,
 * header and proceed button, to typed, final fields. inflate creates the fragment_set_address tree
 * and passes its root to bind. bind looks up thirteen children in a fixed order and throws a
 * NullPointerException naming the first missing id. The root CoordinatorLayout is exposed twice,
 * as getRoot and as coordinator, and both refer to the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.MapView;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSpinner;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SetAddressBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final AppCompatTextView addressOutsideError;

    @NonNull
    public final LargeInputField city;

    /**
     * Same object as root; bind assigns it by casting rootView rather than by an id lookup.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ButtonSpinner country;

    @NonNull
    public final LargeInputField flatNumber;

    @NonNull
    public final Header header;

    @NonNull
    public final CheckBox streetNameApplicable;

    /**
     * The binding only stores the MapView reference. Nothing here forwards lifecycle calls to it,
     * so the screen's owner must manage the map.
     */
    @NonNull
    public final MapView map;

    /**
     * Pin image is a separate view from the map, looked up under its own id, so both must exist in
     * the layout.
     */
    @NonNull
    public final AppCompatImageView pin;

    @NonNull
    public final LargeInputField postCode;

    @NonNull
    public final ButtonPrimary proceed;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final LargeInputField streetName;

    @NonNull
    public final LargeInputField streetNumber;

    /**
     * Five parameters are LargeInputField. Their order here must match the call in bind exactly,
     * since swapping city and postCode would compile and silently mix up the fields.
     */
    private SetAddressBinding(@NonNull CoordinatorLayout root,
            @NonNull AppCompatTextView addressOutsideError, @NonNull LargeInputField city,
            @NonNull CoordinatorLayout coordinator, @NonNull ButtonSpinner country,
            @NonNull LargeInputField flatNumber, @NonNull Header header,
            @NonNull CheckBox streetNameApplicable, @NonNull MapView map,
            @NonNull AppCompatImageView pin, @NonNull LargeInputField postCode,
            @NonNull ButtonPrimary proceed, @NonNull NestedScrollView scroll,
            @NonNull LargeInputField streetName, @NonNull LargeInputField streetNumber) {
        this.root = root;
        this.addressOutsideError = addressOutsideError;
        this.city = city;
        this.coordinator = coordinator;
        this.country = country;
        this.flatNumber = flatNumber;
        this.header = header;
        this.streetNameApplicable = streetNameApplicable;
        this.map = map;
        this.pin = pin;
        this.postCode = postCode;
        this.proceed = proceed;
        this.scroll = scroll;
        this.streetName = streetName;
        this.streetNumber = streetNumber;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static SetAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root proper layout parameters while
        // returning the CoordinatorLayout itself. Adding it manually afterwards keeps that root as
        // the bind argument.
        View root = inflater.inflate(R.layout.fragment_set_address, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetAddressBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be named below.
        int id;
        // Each null check breaks out of this block, skipping the remaining lookups and the
        // constructor.
        missingId: {
            // Lookups run in this order, so with both vSetAddressCity and vSetAddressPin missing,
            // only the city id is reported.
            id = R.id.vAddressOutsideError;
            AppCompatTextView addressOutsideError = ViewBindings.findChildViewById(rootView, id);
            if (addressOutsideError == null) {
                break missingId;
            }

            id = R.id.vSetAddressCity;
            LargeInputField city = ViewBindings.findChildViewById(rootView, id);
            if (city == null) {
                break missingId;
            }

            // The root is taken by cast rather than looked up, because the id lookups search
            // beneath rootView. A non-CoordinatorLayout root throws ClassCastException here,
            // before country is checked.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = R.id.vSetAddressCountry;
            ButtonSpinner country = ViewBindings.findChildViewById(rootView, id);
            if (country == null) {
                break missingId;
            }

            id = R.id.vSetAddressFlatNumber;
            LargeInputField flatNumber = ViewBindings.findChildViewById(rootView, id);
            if (flatNumber == null) {
                break missingId;
            }

            id = R.id.vSetAddressHeader;
            Header header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // Stored as the custom CheckBox type; the id carries an Is prefix that the field name
            // drops.
            id = R.id.vSetAddressIsStreetNameApplicable;
            CheckBox streetNameApplicable = ViewBindings.findChildViewById(rootView, id);
            if (streetNameApplicable == null) {
                break missingId;
            }

            id = R.id.vSetAddressMap;
            MapView map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            id = R.id.vSetAddressPin;
            AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
            if (pin == null) {
                break missingId;
            }

            id = R.id.vSetAddressPostCode;
            LargeInputField postCode = ViewBindings.findChildViewById(rootView, id);
            if (postCode == null) {
                break missingId;
            }

            id = R.id.vSetAddressProceed;
            ButtonPrimary proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            id = R.id.vSetAddressScroll;
            NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.vSetAddressStreetName;
            LargeInputField streetName = ViewBindings.findChildViewById(rootView, id);
            if (streetName == null) {
                break missingId;
            }

            id = R.id.vSetAddressStreetNumber;
            LargeInputField streetNumber = ViewBindings.findChildViewById(rootView, id);
            if (streetNumber == null) {
                break missingId;
            }

            // Casting rootView again yields the same object already held in coordinator, so root
            // and coordinator are identical.
            return new SetAddressBinding((CoordinatorLayout) rootView, addressOutsideError, city,
                    coordinator, country, flatNumber, header, streetNameApplicable, map, pin,
                    postCode, proceed, scroll, streetName, streetNumber);
        }
        // id holds the value set just before the failing lookup. getResourceName turns it into the
        // package:id/name text used in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
