/*
 * Binds R.layout.fragment_goal_payment, a LinearLayout root, to a source card and a destination
 * card, each with image, name, balance and hint texts. It also binds an amount input, submit
 * button, error layout, loading overlay, navigation bar, refresher and an included
 * suggested-values block. inflate builds the tree and hands it to bind, which finds every child by
 * ID in a fixed order. The included block is found as a plain View and bound through
 * SuggestedValuesBinding.bind. Construction happens only when all lookups succeed, leaving every
 * field non-null; otherwise the first missing ID is reported in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.core.widgets.ProgressButton;
import com.zallavo.wallet.R;

public final class TallaDexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included layout with ID layout_suggested_values. Its inner views are
   * reached through this object rather than as fields of this class.
   */
  @NonNull
  public final SuggestedValuesBinding layoutSuggestedValues;

  @NonNull
  public final MaterialCardView vDestination;

  @NonNull
  public final TextView vDestinationBalance;

  @NonNull
  public final TextView vDestinationHint;

  @NonNull
  public final ImageView vDestinationImage;

  @NonNull
  public final TextView vDestinationName;

  @NonNull
  public final BuiltinErrorLayout vErrorContainer;

  @NonNull
  public final LoadingOverlay vLoadingOverlay;

  @NonNull
  public final ZallavoNavigationBar vNavBar;

  @NonNull
  public final TextInputLayout vPaymentAmount;

  @NonNull
  public final SwipeRefreshLayout vRefresher;

  /**
   * The vSource group mirrors the vDestination group field for field: card, balance, hint, image
   * and name.
   */
  @NonNull
  public final MaterialCardView vSource;

  @NonNull
  public final TextView vSourceBalance;

  @NonNull
  public final TextView vSourceHint;

  @NonNull
  public final ImageView vSourceImage;

  @NonNull
  public final TextView vSourceName;

  @NonNull
  public final ProgressButton vSubmit;

  private TallaDexBinding(@NonNull LinearLayout rootView,
      @NonNull SuggestedValuesBinding layoutSuggestedValues,
      @NonNull MaterialCardView vDestination, @NonNull TextView vDestinationBalance,
      @NonNull TextView vDestinationHint, @NonNull ImageView vDestinationImage,
      @NonNull TextView vDestinationName, @NonNull BuiltinErrorLayout vErrorContainer,
      @NonNull LoadingOverlay vLoadingOverlay, @NonNull ZallavoNavigationBar vNavBar,
      @NonNull TextInputLayout vPaymentAmount, @NonNull SwipeRefreshLayout vRefresher,
      @NonNull MaterialCardView vSource, @NonNull TextView vSourceBalance,
      @NonNull TextView vSourceHint, @NonNull ImageView vSourceImage,
      @NonNull TextView vSourceName, @NonNull ProgressButton vSubmit) {
    this.rootView = rootView;
    this.layoutSuggestedValues = layoutSuggestedValues;
    this.vDestination = vDestination;
    this.vDestinationBalance = vDestinationBalance;
    this.vDestinationHint = vDestinationHint;
    this.vDestinationImage = vDestinationImage;
    this.vDestinationName = vDestinationName;
    this.vErrorContainer = vErrorContainer;
    this.vLoadingOverlay = vLoadingOverlay;
    this.vNavBar = vNavBar;
    this.vPaymentAmount = vPaymentAmount;
    this.vRefresher = vRefresher;
    this.vSource = vSource;
    this.vSourceBalance = vSourceBalance;
    this.vSourceHint = vSourceHint;
    this.vSourceImage = vSourceImage;
    this.vSourceName = vSourceName;
    this.vSubmit = vSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TallaDexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attach stays false, so the inflated root, not parent, is
    // passed to bind.
    View root = inflater.inflate(R.layout.fragment_goal_payment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TallaDexBinding bind(@NonNull View rootView) {
    // Assigned before each lookup; after a break it holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.layout_suggested_values;
      // Typed as View because only the included layout's root is needed here. Its inner views are
      // resolved by the nested bind call below.
      View layoutSuggestedValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestedValues == null) {
        break missingId;
      }
      // Any exception raised by SuggestedValuesBinding.bind propagates from here, before any of
      // this layout's remaining IDs are looked up.
      SuggestedValuesBinding binding_layoutSuggestedValues = SuggestedValuesBinding.bind(layoutSuggestedValues);

      id = R.id.vDestination;
      MaterialCardView vDestination = ViewBindings.findChildViewById(rootView, id);
      if (vDestination == null) {
        break missingId;
      }

      id = R.id.vDestinationBalance;
      TextView vDestinationBalance = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationBalance == null) {
        break missingId;
      }

      id = R.id.vDestinationHint;
      TextView vDestinationHint = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationHint == null) {
        break missingId;
      }

      id = R.id.vDestinationImage;
      ImageView vDestinationImage = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationImage == null) {
        break missingId;
      }

      id = R.id.vDestinationName;
      TextView vDestinationName = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationName == null) {
        break missingId;
      }

      id = R.id.vErrorContainer;
      BuiltinErrorLayout vErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (vErrorContainer == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      LoadingOverlay vLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar vNavBar = ViewBindings.findChildViewById(rootView, id);
      if (vNavBar == null) {
        break missingId;
      }

      id = R.id.vPaymentAmount;
      TextInputLayout vPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (vPaymentAmount == null) {
        break missingId;
      }

      id = R.id.vRefresher;
      SwipeRefreshLayout vRefresher = ViewBindings.findChildViewById(rootView, id);
      if (vRefresher == null) {
        break missingId;
      }

      id = R.id.vSource;
      MaterialCardView vSource = ViewBindings.findChildViewById(rootView, id);
      if (vSource == null) {
        break missingId;
      }

      id = R.id.vSourceBalance;
      TextView vSourceBalance = ViewBindings.findChildViewById(rootView, id);
      if (vSourceBalance == null) {
        break missingId;
      }

      id = R.id.vSourceHint;
      TextView vSourceHint = ViewBindings.findChildViewById(rootView, id);
      if (vSourceHint == null) {
        break missingId;
      }

      id = R.id.vSourceImage;
      ImageView vSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (vSourceImage == null) {
        break missingId;
      }

      id = R.id.vSourceName;
      TextView vSourceName = ViewBindings.findChildViewById(rootView, id);
      if (vSourceName == null) {
        break missingId;
      }

      id = R.id.vSubmit;
      ProgressButton vSubmit = ViewBindings.findChildViewById(rootView, id);
      if (vSubmit == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. It is reached only after all seventeen lookups,
      // including the included block, have succeeded.
      return new TallaDexBinding((LinearLayout) rootView, binding_layoutSuggestedValues, vDestination,
          vDestinationBalance, vDestinationHint, vDestinationImage, vDestinationName,
          vErrorContainer, vLoadingOverlay, vNavBar, vPaymentAmount, vRefresher, vSource,
          vSourceBalance, vSourceHint, vSourceImage, vSourceName, vSubmit);
    }
    // Only the first missing ID in lookup order is named. For example, if vDestination and vSubmit
    // are both absent, the message names vDestination.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
