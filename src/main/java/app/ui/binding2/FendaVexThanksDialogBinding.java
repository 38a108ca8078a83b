/*
 * Binds the thanks dialog layout. inflate produces the view tree from
 * dialog_connect_with_us_thanks, and bind then looks up five required children in the order
 * button, close icon, image, text and title before building the object. The first missing child
 * ends the bind with a NullPointerException naming its id, so no partly filled binding is
 * returned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class FendaVexThanksDialogBinding implements ViewBinding {
    public final AppCompatImageView closeButton;
    public final ImageView image;
    public final TextView text;
    private final ConstraintLayout root;
    public final TextView title;
    public final ButtonPrimary thanksButton;

    /**
     * text and title are both TextView and sit next to each other here. Swapping them in the call
     * from bind would compile but put each view in the other's field.
     */
    private FendaVexThanksDialogBinding(ConstraintLayout root2, ButtonPrimary thanksButton2, AppCompatImageView closeButton2, ImageView image2, TextView text2, TextView title2) {
        this.root = root2;
        this.thanksButton = thanksButton2;
        this.closeButton = closeButton2;
        this.image = image2;
        this.text = text2;
        this.title = title2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static FendaVexThanksDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached to parent only on request. parent must be non-null when
        // attachToParent is true.
        View root2 = inflater.inflate(R.layout.dialog_connect_with_us_thanks, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static FendaVexThanksDialogBinding bind(View rootView) {
        // i tracks the id being looked up, so the throw below can report which child was absent.
        int i = R.id.vFendaVexThanksButton;
        ButtonPrimary vFendaVexThanksButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, i);
        if (vFendaVexThanksButton != null) {
            i = R.id.vFendaVexThanksClose;
            AppCompatImageView vFendaVexThanksClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
            if (vFendaVexThanksClose != null) {
                i = R.id.vFendaVexThanksImage;
                ImageView vFendaVexThanksImage = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (vFendaVexThanksImage != null) {
                    i = R.id.vFendaVexThanksText;
                    TextView vFendaVexThanksText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (vFendaVexThanksText != null) {
                        i = R.id.vFendaVexThanksTitle;
                        TextView vFendaVexThanksTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (vFendaVexThanksTitle != null) {
                            // The root is cast to ConstraintLayout only after all five children
                            // resolve.
                            return new FendaVexThanksDialogBinding((ConstraintLayout) rootView, vFendaVexThanksButton, vFendaVexThanksClose, vFendaVexThanksImage, vFendaVexThanksText, vFendaVexThanksTitle);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
