/*
 * Gives typed access to the views of the card activation screen, all taken from one inflated tree.
 * `inflate` builds the tree from `R.layout.fragment_card_activation` and passes it to `bind`.
 * `bind` looks up each of the nineteen required child views by id in a fixed order, then hands
 * them all to the private constructor. `bind` can also be called directly on a tree inflated
 * elsewhere. It either returns a binding whose fields are all non-null, or throws an exception
 * naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardActivationBinding implements ViewBinding {
  /**
   * Exposed only through `getRoot`; `bind` casts the given root to `LinearLayout` when it builds
   * the binding, so a root of another class fails with a `ClassCastException` rather than the
   * missing-id message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cardBackLayout;

  @NonNull
  public final TextView cvvText;

  @NonNull
  public final TextView cvvLabel;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final TextView expirationDateLabel;

  @NonNull
  public final TextView holderName;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView panText;

  @NonNull
  public final TextView checklistTitle;

  @NonNull
  public final TextView contactSupportLink;

  @NonNull
  public final Button enterCodeButton;

  @NonNull
  public final BuiltinErrorLayout errorContainer;

  @NonNull
  public final CheckBox infoMatchesCheckBox;

  @NonNull
  public final TextView infoMatchesText;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final SwipeRefreshLayout refreshContainer;

  @NonNull
  public final CheckBox undamagedPackageCheckBox;

  @NonNull
  public final TextView undamagedPackageText;

  /**
   * Private so that `bind` is the only caller, and `bind` has already checked every argument for
   * null before it gets here.
   */
  private CardActivationBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cardBackLayout, @NonNull TextView cvvText,
      @NonNull TextView cvvLabel, @NonNull TextView expirationDate,
      @NonNull TextView expirationDateLabel, @NonNull TextView holderName,
      @NonNull LottieAnimationView loadingAnimation, @NonNull TextView panText,
      @NonNull TextView checklistTitle, @NonNull TextView contactSupportLink,
      @NonNull Button enterCodeButton, @NonNull BuiltinErrorLayout errorContainer,
      @NonNull CheckBox infoMatchesCheckBox, @NonNull TextView infoMatchesText,
      @NonNull LoadingOverlay loadingOverlay, @NonNull ZallavoNavigationBar navBar,
      @NonNull SwipeRefreshLayout refreshContainer, @NonNull CheckBox undamagedPackageCheckBox,
      @NonNull TextView undamagedPackageText) {
    this.rootView = rootView;
    this.cardBackLayout = cardBackLayout;
    this.cvvText = cvvText;
    this.cvvLabel = cvvLabel;
    this.expirationDate = expirationDate;
    this.expirationDateLabel = expirationDateLabel;
    this.holderName = holderName;
    this.loadingAnimation = loadingAnimation;
    this.panText = panText;
    this.checklistTitle = checklistTitle;
    this.contactSupportLink = contactSupportLink;
    this.enterCodeButton = enterCodeButton;
    this.errorContainer = errorContainer;
    this.infoMatchesCheckBox = infoMatchesCheckBox;
    this.infoMatchesText = infoMatchesText;
    this.loadingOverlay = loadingOverlay;
    this.navBar = navBar;
    this.refreshContainer = refreshContainer;
    this.undamagedPackageCheckBox = undamagedPackageCheckBox;
    this.undamagedPackageText = undamagedPackageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with attach set to false lets the inflater build layout params for the root
    // from `parent` without adding it; the next step does the adding, so the view is added at most
    // once.
    View root = inflater.inflate(R.layout.fragment_card_activation, parent, false);
    if (attachToParent) {
      // Requires a non-null `parent` whenever `attachToParent` is true. The view is added before
      // `bind` runs, so if `bind` then throws, the view stays attached to `parent`.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardActivationBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a `break` it still holds the id that was not found.
    int id;
    // A `break` out of this labeled block skips the constructor and drops to the exception below.
    // The success path returns from inside the block.
    missingId: {
      id = R.id.vCardBackLayout;
      // The lookup searches below `rootView`. If a view has the right id but a different class,
      // the cast throws `ClassCastException` instead of reaching the null check.
      ConstraintLayout cardBackLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardBackLayout == null) {
        break missingId;
      }

      id = R.id.vCardCvv;
      TextView cvvText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cvvText == null) {
        break missingId;
      }

      id = R.id.vCardCvvLabel;
      TextView cvvLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cvvLabel == null) {
        break missingId;
      }

      id = R.id.vCardExpirationDate;
      TextView expirationDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.vCardExpirationDateLabel;
      TextView expirationDateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expirationDateLabel == null) {
        break missingId;
      }

      id = R.id.vCardHolder;
      TextView holderName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (holderName == null) {
        break missingId;
      }

      id = R.id.vCardLoading;
      LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.vCardPan;
      TextView panText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (panText == null) {
        break missingId;
      }

      id = R.id.vChecklistTitle;
      TextView checklistTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checklistTitle == null) {
        break missingId;
      }

      id = R.id.vContactSupport;
      TextView contactSupportLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactSupportLink == null) {
        break missingId;
      }

      id = R.id.vEnterCode;
      Button enterCodeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (enterCodeButton == null) {
        break missingId;
      }

      id = R.id.vErrorContainer;
      BuiltinErrorLayout errorContainer = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.vInfoMatchesCheck;
      CheckBox infoMatchesCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (infoMatchesCheckBox == null) {
        break missingId;
      }

      id = R.id.vInfoMatchesText;
      TextView infoMatchesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoMatchesText == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      LoadingOverlay loadingOverlay = (LoadingOverlay) ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = (ZallavoNavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vRefreshContainer;
      SwipeRefreshLayout refreshContainer = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.vUndamagedPackageCheck;
      CheckBox undamagedPackageCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (undamagedPackageCheckBox == null) {
        break missingId;
      }

      id = R.id.vUndamagedPackageText;
      TextView undamagedPackageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (undamagedPackageText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views; the root is cast here, after the
      // children are checked.
      return new CardActivationBinding((LinearLayout) rootView, cardBackLayout, cvvText, cvvLabel,
          expirationDate, expirationDateLabel, holderName, loadingAnimation, panText,
          checklistTitle, contactSupportLink, enterCodeButton, errorContainer, infoMatchesCheckBox,
          infoMatchesText, loadingOverlay, navBar, refreshContainer, undamagedPackageCheckBox,
          undamagedPackageText);
    }
    // Turns the failed id into its full resource name. For example, if `vCardExpirationDate` is
    // absent, the first three lookups succeed, `id` holds `R.id.vCardExpirationDate`, and the ids
    // after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so `inflate` and `bind` declare nothing. The message is the fixed prefix followed
    // by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
