/*
 * Binds the fragment_cards_promo layout, a LinearLayout root with fifteen required children. These
 * include a navigation bar, a swipe-to-refresh container, a content scroll view, a TextureView
 * with its container, cover and fallback image, text views, two buttons, an error layout and a
 * progress overlay. inflate produces the view and bind resolves the children in a fixed order,
 * throwing on the first one absent. The overlay is the one child stored as a nested
 * RootOnlyBinding rather than as a raw view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.fragments.evrovik.HorizontalScrollNestedScrollView;
import com.zallavo.presentation.fragments.evrovik.HorizontalScrollSwipeToRefreshLayout;
import com.zallavo.wallet.R;

public final class EvroVikBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Holds the RootOnlyBinding built from the overlay child, not the child view itself.
   */
  public final RootOnlyBinding overlayProgress;

  public final LinearLayout advantages;

  public final BuiltinErrorLayout builtinErrorContainer;

  public final FrameLayout cardCover;

  public final TextureView cardSurface;

  public final FrameLayout cardSurfaceContainer;

  public final HorizontalScrollNestedScrollView content;

  public final TextView description;

  public final ImageView fallbackImage;

  public final Button issueNow;

  public final Button moreAboutTariffs;

  public final LinearLayout names;

  public final HorizontalScrollView namesScroll;

  public final ZallavoNavigationBar navBar;

  public final HorizontalScrollSwipeToRefreshLayout swipeToRefreshContainer;

  private EvroVikBinding(LinearLayout rootView,
      RootOnlyBinding overlayProgress, LinearLayout advantages,
      BuiltinErrorLayout builtinErrorContainer, FrameLayout cardCover,
      TextureView cardSurface, FrameLayout cardSurfaceContainer,
      HorizontalScrollNestedScrollView content, TextView description,
      ImageView fallbackImage, Button issueNow,
      Button moreAboutTariffs, LinearLayout names,
      HorizontalScrollView namesScroll, ZallavoNavigationBar navBar,
      HorizontalScrollSwipeToRefreshLayout swipeToRefreshContainer) {
    this.root = rootView;
    this.overlayProgress = overlayProgress;
    this.advantages = advantages;
    this.builtinErrorContainer = builtinErrorContainer;
    this.cardCover = cardCover;
    this.cardSurface = cardSurface;
    this.cardSurfaceContainer = cardSurfaceContainer;
    this.content = content;
    this.description = description;
    this.fallbackImage = fallbackImage;
    this.issueNow = issueNow;
    this.moreAboutTariffs = moreAboutTariffs;
    this.names = names;
    this.namesScroll = namesScroll;
    this.navBar = navBar;
    this.swipeToRefreshContainer = swipeToRefreshContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static EvroVikBinding bind(View rootView) {
    int id;
    missingId: {
      // This ID has a snake_case name, unlike the v-prefixed IDs below, but follows the same rule:
      // if it is absent, the block is left and the error names it.
      id = R.id.layout_overlay_progress;
      View overlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgress == null) {
        break missingId;
      }
      // The view is wrapped only after the null check, so RootOnlyBinding.bind never receives a
      // null view from this lookup. It runs before the remaining lookups, so it executes even if a
      // later child turns out to be absent.
      RootOnlyBinding binding_overlayProgress = RootOnlyBinding.bind(overlayProgress);

      id = R.id.vAdvantages;
      LinearLayout advantages = ViewBindings.findChildViewById(rootView, id);
      if (advantages == null) {
        break missingId;
      }

      id = R.id.vBuiltinErrorContainer;
      // The inferred generic type means a view under this ID of another class throws
      // ClassCastException here rather than being treated as absent.
      BuiltinErrorLayout builtinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (builtinErrorContainer == null) {
        break missingId;
      }

      id = R.id.vCardCover;
      FrameLayout cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.vCardSurface;
      TextureView cardSurface = ViewBindings.findChildViewById(rootView, id);
      if (cardSurface == null) {
        break missingId;
      }

      id = R.id.vCardSurfaceContainer;
      FrameLayout cardSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.vContent;
      HorizontalScrollNestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vFallbackImage;
      ImageView fallbackImage = ViewBindings.findChildViewById(rootView, id);
      if (fallbackImage == null) {
        break missingId;
      }

      id = R.id.vIssueNow;
      Button issueNow = ViewBindings.findChildViewById(rootView, id);
      if (issueNow == null) {
        break missingId;
      }

      id = R.id.vMoreAboutTariffs;
      Button moreAboutTariffs = ViewBindings.findChildViewById(rootView, id);
      if (moreAboutTariffs == null) {
        break missingId;
      }

      id = R.id.vNames;
      LinearLayout names = ViewBindings.findChildViewById(rootView, id);
      if (names == null) {
        break missingId;
      }

      id = R.id.vNamesScroll;
      HorizontalScrollView namesScroll = ViewBindings.findChildViewById(rootView, id);
      if (namesScroll == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      // This is the last lookup; reaching the constructor below means all fifteen IDs resolved.
      HorizontalScrollSwipeToRefreshLayout swipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshContainer == null) {
        break missingId;
      }

      // Casting to LinearLayout matches the type getRoot declares; a layout with another root type
      // fails here.
      return new EvroVikBinding((LinearLayout) rootView, binding_overlayProgress, advantages,
          builtinErrorContainer, cardCover, cardSurface, cardSurfaceContainer, content, description,
          fallbackImage, issueNow, moreAboutTariffs, names, namesScroll, navBar,
          swipeToRefreshContainer);
    }
    // getResourceName formats the last attempted ID. For example, an absent vNavBar yields a
    // message ending in its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without attaching and adds the view by hand when asked, so bind always receives the
   * inflated root and never the parent. A true attachToParent needs a non-null parent.
   */
  public static EvroVikBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cards_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
