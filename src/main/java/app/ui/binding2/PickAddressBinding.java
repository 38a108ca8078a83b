/*
 * Binds a layout holding a Google Maps MapView with a pin view over it, three CardView controls,
 * an address info panel, an error component, a back icon and a done button, under a
 * ConstraintLayout root. inflate loads fragment_location_selection and passes the root to bind.
 * bind resolves the nine children in field order, then returns the binding or throws naming the
 * first missing id. The binding only holds references: it sets no listeners and does no map setup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.widget.AddressInfo;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.MapPin;
import com.zallavo.wallet.R;

public final class PickAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final ButtonPrimary done;

    @NonNull
    public final ErrorComponent error;

    @NonNull
    public final AddressInfo info;

    /**
     * The binding forwards no lifecycle calls to this MapView. Whoever owns the binding has to
     * pass them on for the map to work.
     */
    @NonNull
    public final MapView map;

    /**
     * minus, nearMe and plus all share the CardView type. Only their ids, vPickAddressMinus,
     * vPickAddressNearMe and vPickAddressPlus, tell them apart.
     */
    @NonNull
    public final CardView minus;

    @NonNull
    public final CardView nearMe;

    @NonNull
    public final MapPin pin;

    @NonNull
    public final CardView plus;

    private PickAddressBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView back,
            @NonNull ButtonPrimary done, @NonNull ErrorComponent error, @NonNull AddressInfo info,
            @NonNull MapView map, @NonNull CardView minus, @NonNull CardView nearMe,
            @NonNull MapPin pin, @NonNull CardView plus) {
        this.root = root;
        this.back = back;
        this.done = done;
        this.error = error;
        this.info = info;
        this.map = map;
        this.minus = minus;
        this.nearMe = nearMe;
        this.pin = pin;
        this.plus = plus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PickAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here only gives the root layout params. Attaching is done by addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_location_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickAddressBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up; it is named in the error if that view is missing.
        int id;
        // Lookups run back, done, error, info, map, minus, nearMe, pin, plus. If both map and pin
        // are missing, the message names vPickAddressMap and pin is never searched.
        missingId: {
            id = R.id.vPickAddressBack;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.vPickAddressDone;
            ButtonPrimary done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = R.id.vPickAddressError;
            ErrorComponent error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            id = R.id.vPickAddressInfo;
            AddressInfo info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.vPickAddressMap;
            // The declared MapView type is an unchecked cast on the generic lookup. A view of
            // another class under this id throws ClassCastException at this assignment.
            MapView map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            id = R.id.vPickAddressMinus;
            CardView minus = ViewBindings.findChildViewById(rootView, id);
            if (minus == null) {
                break missingId;
            }

            id = R.id.vPickAddressNearMe;
            CardView nearMe = ViewBindings.findChildViewById(rootView, id);
            if (nearMe == null) {
                break missingId;
            }

            id = R.id.vPickAddressPin;
            MapPin pin = ViewBindings.findChildViewById(rootView, id);
            if (pin == null) {
                break missingId;
            }

            id = R.id.vPickAddressPlus;
            CardView plus = ViewBindings.findChildViewById(rootView, id);
            if (plus == null) {
                break missingId;
            }

            // minus, nearMe and plus have the same type, so swapping them here would compile but
            // wire the wrong cards. The root cast throws ClassCastException if it is not a
            // ConstraintLayout.
            return new PickAddressBinding((ConstraintLayout) rootView, back, done, error, info, map,
                    minus, nearMe, pin, plus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
