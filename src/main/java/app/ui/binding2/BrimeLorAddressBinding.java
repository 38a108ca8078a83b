/*
 * Holds typed references to the views of one screen whose root is a LinearLayout: a scrolling
 * content area, a swipe-to-refresh container, an error layout, a loading overlay, a navigation
 * bar, several text fields and a continue button. Callers either call inflate, which builds the
 * layout and hands its root to bind, or call bind directly on a view tree they already have. bind
 * resolves every child id once, in a fixed order. It then either returns a binding whose public
 * fields are all non-null or throws, naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every field is set once and points into the same view tree as
 * the root.
 */
public final class BrimeLorAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView cardHolder;

  @NonNull
  public final NestedScrollView contentContainer;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView deliveryInfo;

  @NonNull
  public final TextView description;

  @NonNull
  public final BuiltinErrorLayout errorContainer;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final TextView subtitle;

  private BrimeLorAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView cardHolder, @NonNull NestedScrollView contentContainer,
      @NonNull Button continueButton, @NonNull TextView deliveryInfo,
      @NonNull TextView description, @NonNull BuiltinErrorLayout errorContainer,
      @NonNull LoadingOverlay loadingOverlay, @NonNull ZallavoNavigationBar navBar,
      @NonNull SwipeRefreshLayout refresher, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.address = address;
    this.cardHolder = cardHolder;
    this.contentContainer = contentContainer;
    this.continueButton = continueButton;
    this.deliveryInfo = deliveryInfo;
    this.description = description;
    this.errorContainer = errorContainer;
    this.loadingOverlay = loadingOverlay;
    this.navBar = navBar;
    this.refresher = refresher;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrimeLorAddressBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while returning the new root rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_card_plastic_accept_address, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrimeLorAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding exactly the id that
    // failed. For example, if vAddress is found but vCardHolder is not, the block exits with id
    // equal to R.id.vCardHolder and the later ids are never searched.
    missingId: {
      id = R.id.vAddress;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id; a view with the id but of another class makes the cast throw ClassCastException
      // instead.
      TextView address = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.vCardHolder;
      TextView cardHolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardHolder == null) {
        break missingId;
      }

      id = R.id.vContentContainer;
      NestedScrollView contentContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.vContinue;
      Button continueButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.vDeliveryInfo;
      TextView deliveryInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfo == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vErrorContainer;
      BuiltinErrorLayout errorContainer = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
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

      id = R.id.vRefresher;
      SwipeRefreshLayout refresher = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.vSubtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root must itself be a LinearLayout, or
      // this cast fails.
      return new BrimeLorAddressBinding((LinearLayout) rootView, address, cardHolder,
          contentContainer, continueButton, deliveryInfo, description, errorContainer,
          loadingOverlay, navBar, refresher, subtitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
