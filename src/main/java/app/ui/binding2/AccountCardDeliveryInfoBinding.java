/*
 * Wraps a layout whose views live directly inside a caller-supplied parent, giving typed access to
 * an address label, a delivery info label, a next button and two next texts. inflate adds the
 * layout's children to the parent, and bind then looks up each required child by ID under that
 * parent. The binding's root is therefore the parent itself, not a view of its own. bind fails
 * fast with a NullPointerException that names the first ID it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zallavo.wallet.R;

public final class AccountCardDeliveryInfoBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Holds whatever view was passed to bind; after inflate this is the parent group, not a layout
     * root.
     */
    private final View root;

    public final TextView addressText;

    public final TextView deliveryInfoText;

    public final Button nextButton;

    public final TextView nextSubtitleText;

    public final TextView nextTitleText;

    private AccountCardDeliveryInfoBinding(View root, TextView addressText, TextView deliveryInfoText,
            Button nextButton, TextView nextSubtitleText, TextView nextTitleText) {
        this.root = root;
        this.addressText = addressText;
        this.deliveryInfoText = deliveryInfoText;
        this.nextButton = nextButton;
        this.nextSubtitleText = nextSubtitleText;
        this.nextTitleText = nextTitleText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static AccountCardDeliveryInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A parent is required because the two-argument inflate call attaches the layout's views
        // to it, and bind then searches that same parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.layout_account_card_delivery_info, parent);
        return bind(parent);
    }

    public static AccountCardDeliveryInfoBinding bind(View rootView) {
        int id;
        // The id variable records the ID being tried, so any break leaves it holding the missing
        // view's ID for the error below. Lookups stop at the first miss: a missing vDeliveryInfo
        // is reported even if later IDs are also absent.
        missingId: {
            id = R.id.vAddress;
            TextView addressText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.vDeliveryInfo;
            TextView deliveryInfoText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (deliveryInfoText == null) {
                break missingId;
            }

            id = R.id.vNextButton;
            Button nextButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.vNextSubtitle;
            TextView nextSubtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nextSubtitleText == null) {
                break missingId;
            }

            id = R.id.vNextTitle;
            TextView nextTitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nextTitleText == null) {
                break missingId;
            }

            return new AccountCardDeliveryInfoBinding(rootView, addressText, deliveryInfoText,
                    nextButton, nextSubtitleText, nextTitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
