/*
 * Binds a carousel item whose root is a MaterialCardView to typed, final fields for its image,
 * icon, initials, texts and pager indicator. No inflate method exists, so the caller inflates the
 * item and passes the root to bind. bind checks nine child ids in order, returning a binding only
 * when all are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.zallavo.presentation.core.widgets.PagerIndicatorView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarouselItemBinding implements ViewBinding {
    /**
     * Root is typed as MaterialCardView, so getRoot returns it without a cast and bind casts
     * rootView to that type.
     */
    @NonNull
    private final MaterialCardView root;

    /**
     * A second MaterialCardView found beneath the root under vCardContainer. It is a child lookup,
     * so it is not the root object itself.
     */
    @NonNull
    public final MaterialCardView cardContainer;

    @NonNull
    public final ImageView cardImage;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout imageContainer;

    /**
     * PagerIndicatorView is required like the other views. Every carousel item layout must contain
     * vIndicator or bind fails.
     */
    @NonNull
    public final PagerIndicatorView indicator;

    /**
     * Initials and cardImage are both required, so a layout must contain both even if only one is
     * shown at a time.
     */
    @NonNull
    public final TextView initials;

    @NonNull
    public final TextView text;

    @NonNull
    public final LinearLayout textContainer;

    /**
     * Several parameters share the types TextView and ImageView. Argument order in the call from
     * bind must match this signature, or views land in the wrong fields with no compile error.
     */
    private CarouselItemBinding(@NonNull MaterialCardView root,
            @NonNull MaterialCardView cardContainer, @NonNull ImageView cardImage,
            @NonNull TextView description, @NonNull ImageView icon,
            @NonNull FrameLayout imageContainer, @NonNull PagerIndicatorView indicator,
            @NonNull TextView initials, @NonNull TextView text,
            @NonNull LinearLayout textContainer) {
        this.root = root;
        this.cardContainer = cardContainer;
        this.cardImage = cardImage;
        this.description = description;
        this.icon = icon;
        this.imageContainer = imageContainer;
        this.indicator = indicator;
        this.initials = initials;
        this.text = text;
        this.textContainer = textContainer;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static CarouselItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be named below.
        int id;
        // Any failed check breaks to the shared error path, so the constructor runs only after all
        // nine lookups return non-null.
        missingId: {
            // Checks run in declaration order. With vCardContainer and vText both missing, the
            // error names vCardContainer.
            id = R.id.vCardContainer;
            MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.vCardImage;
            ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) {
                break missingId;
            }

            id = R.id.vDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.vIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.vImageContainer;
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.vIndicator;
            PagerIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.vInitials;
            TextView initials = ViewBindings.findChildViewById(rootView, id);
            if (initials == null) {
                break missingId;
            }

            id = R.id.vText;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.vTextContainer;
            LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }

            // The cast means bind accepts only a MaterialCardView root; another root type throws
            // ClassCastException.
            return new CarouselItemBinding((MaterialCardView) rootView, cardContainer, cardImage,
                    description, icon, imageContainer, indicator, initials, text, textContainer);
        }
        // Resolves the numeric id of the failed lookup to its package:id/name resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
