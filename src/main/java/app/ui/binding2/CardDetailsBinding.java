/*
 * Binds the card details views, front and back card faces, balance, PAN, CVV and expiry texts, to
 * typed, final fields. There is no inflate method, so callers inflate the layout themselves and
 * pass its root to bind. bind looks up eighteen children in a fixed order and builds the binding
 * only when every one is present. Otherwise it throws a NullPointerException naming the first id
 * that was not found.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Card back and card front are separate MaterialCardView instances found under different ids.
     * Both must exist for bind to succeed.
     */
    @NonNull
    public final MaterialCardView cardBack;

    @NonNull
    public final ConstraintLayout cardBackLayout;

    @NonNull
    public final TextView cardBalance;

    @NonNull
    public final TextView cardCvv;

    @NonNull
    public final TextView cardCvvLabel;

    @NonNull
    public final TextView cardExpirationDate;

    @NonNull
    public final TextView cardExpirationDateLabel;

    @NonNull
    public final MaterialCardView cardFront;

    /**
     * Despite the Layout suffix, vCardFrontLayout is looked up and stored as an ImageView. A
     * layout that declares a container under that id would be handed to this ImageView-typed
     * variable.
     */
    @NonNull
    public final ImageView cardFrontLayout;

    @NonNull
    public final TextView cardHolder;

    /**
     * Lottie animation view stored alongside the card texts. The binding only holds the reference;
     * nothing here starts or stops the animation.
     */
    @NonNull
    public final LottieAnimationView cardLoading;

    @NonNull
    public final TextView cardPan;

    /**
     * Container around cardPan and required separately from it, so removing either id from the
     * layout makes bind fail.
     */
    @NonNull
    public final LinearLayout cardPanContainer;

    @NonNull
    public final ImageView copyPan;

    @NonNull
    public final ImageView hideBalance;

    @NonNull
    public final LinearLayout showBalance;

    @NonNull
    public final TextView showBalanceText;

    @NonNull
    public final Button showHideButton;

    /**
     * Many parameters share the type TextView or ImageView. Swapping two arguments in the call
     * from bind would still compile but put views into the wrong fields, so argument order must
     * follow this signature exactly.
     */
    private CardDetailsBinding(@NonNull LinearLayout root, @NonNull MaterialCardView cardBack,
            @NonNull ConstraintLayout cardBackLayout, @NonNull TextView cardBalance,
            @NonNull TextView cardCvv, @NonNull TextView cardCvvLabel,
            @NonNull TextView cardExpirationDate, @NonNull TextView cardExpirationDateLabel,
            @NonNull MaterialCardView cardFront, @NonNull ImageView cardFrontLayout,
            @NonNull TextView cardHolder, @NonNull LottieAnimationView cardLoading,
            @NonNull TextView cardPan, @NonNull LinearLayout cardPanContainer,
            @NonNull ImageView copyPan, @NonNull ImageView hideBalance,
            @NonNull LinearLayout showBalance, @NonNull TextView showBalanceText,
            @NonNull Button showHideButton) {
        this.root = root;
        this.cardBack = cardBack;
        this.cardBackLayout = cardBackLayout;
        this.cardBalance = cardBalance;
        this.cardCvv = cardCvv;
        this.cardCvvLabel = cardCvvLabel;
        this.cardExpirationDate = cardExpirationDate;
        this.cardExpirationDateLabel = cardExpirationDateLabel;
        this.cardFront = cardFront;
        this.cardFrontLayout = cardFrontLayout;
        this.cardHolder = cardHolder;
        this.cardLoading = cardLoading;
        this.cardPan = cardPan;
        this.cardPanContainer = cardPanContainer;
        this.copyPan = copyPan;
        this.hideBalance = hideBalance;
        this.showBalance = showBalance;
        this.showBalanceText = showBalanceText;
        this.showHideButton = showHideButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Takes an already inflated root. Lookups search beneath rootView, so the root itself is never
     * matched by one of these ids.
     */
    @NonNull
    public static CardDetailsBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be named below.
        int id;
        // A break from any check jumps straight past the constructor call to the error path, so
        // later lookups are skipped once one view is missing.
        missingId: {
            // Lookup order decides which id is reported. If both vCardBack and vCardPan are
            // missing, only vCardBack is named, because it is checked first.
            id = R.id.vCardBack;
            MaterialCardView cardBack = ViewBindings.findChildViewById(rootView, id);
            if (cardBack == null) {
                break missingId;
            }

            id = R.id.vCardBackLayout;
            ConstraintLayout cardBackLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardBackLayout == null) {
                break missingId;
            }

            id = R.id.vCardBalance;
            TextView cardBalance = ViewBindings.findChildViewById(rootView, id);
            if (cardBalance == null) {
                break missingId;
            }

            id = R.id.vCardCvv;
            TextView cardCvv = ViewBindings.findChildViewById(rootView, id);
            if (cardCvv == null) {
                break missingId;
            }

            id = R.id.vCardCvvLabel;
            TextView cardCvvLabel = ViewBindings.findChildViewById(rootView, id);
            if (cardCvvLabel == null) {
                break missingId;
            }

            id = R.id.vCardExpirationDate;
            TextView cardExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (cardExpirationDate == null) {
                break missingId;
            }

            id = R.id.vCardExpirationDateLabel;
            TextView cardExpirationDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (cardExpirationDateLabel == null) {
                break missingId;
            }

            id = R.id.vCardFront;
            MaterialCardView cardFront = ViewBindings.findChildViewById(rootView, id);
            if (cardFront == null) {
                break missingId;
            }

            // A view under this id that is not an ImageView gives no null here; the mismatch shows
            // up at assignment as a ClassCastException rather than the missing-view message.
            id = R.id.vCardFrontLayout;
            ImageView cardFrontLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardFrontLayout == null) {
                break missingId;
            }

            id = R.id.vCardHolder;
            TextView cardHolder = ViewBindings.findChildViewById(rootView, id);
            if (cardHolder == null) {
                break missingId;
            }

            id = R.id.vCardLoading;
            LottieAnimationView cardLoading = ViewBindings.findChildViewById(rootView, id);
            if (cardLoading == null) {
                break missingId;
            }

            id = R.id.vCardPan;
            TextView cardPan = ViewBindings.findChildViewById(rootView, id);
            if (cardPan == null) {
                break missingId;
            }

            id = R.id.vCardPanContainer;
            LinearLayout cardPanContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardPanContainer == null) {
                break missingId;
            }

            id = R.id.vCopyPan;
            ImageView copyPan = ViewBindings.findChildViewById(rootView, id);
            if (copyPan == null) {
                break missingId;
            }

            id = R.id.vHideBalance;
            ImageView hideBalance = ViewBindings.findChildViewById(rootView, id);
            if (hideBalance == null) {
                break missingId;
            }

            id = R.id.vShowBalance;
            LinearLayout showBalance = ViewBindings.findChildViewById(rootView, id);
            if (showBalance == null) {
                break missingId;
            }

            id = R.id.vShowBalanceText;
            TextView showBalanceText = ViewBindings.findChildViewById(rootView, id);
            if (showBalanceText == null) {
                break missingId;
            }

            id = R.id.vShowHideButton;
            Button showHideButton = ViewBindings.findChildViewById(rootView, id);
            if (showHideButton == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException rather than the missing-view error.
            return new CardDetailsBinding((LinearLayout) rootView, cardBack, cardBackLayout,
                    cardBalance, cardCvv, cardCvvLabel, cardExpirationDate, cardExpirationDateLabel,
                    cardFront, cardFrontLayout, cardHolder, cardLoading, cardPan, cardPanContainer,
                    copyPan, hideBalance, showBalance, showBalanceText, showHideButton);
        }
        // id still holds the last value assigned before the break, which is the id whose lookup
        // returned null. getResourceName turns it into the package:id/name form used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
