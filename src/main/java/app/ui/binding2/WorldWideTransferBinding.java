/*
 * Binds fragment_world_wide_transfer, a LinearLayout screen with a navigation bar, a FrameLayout
 * content area, a Lottie loading animation and a web view. inflate creates the layout, and bind
 * resolves the four children by ID in the order content, loading view, nav bar, web view. If one
 * is missing, bind throws a NullPointerException that names the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.ui.widget.UiModeCareWebView;
import com.zallavo.wallet.R;

public final class WorldWideTransferBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Uses the same R.id.vContent as CardPaymentBinding, but here it must be a FrameLayout; the
   * typed lookup throws ClassCastException at assignment if this layout's vContent has another
   * type.
   */
  public final FrameLayout content;

  public final LottieAnimationView loadingView;

  public final ZallavoNavigationBar navBar;

  public final UiModeCareWebView webView;

  private WorldWideTransferBinding(LinearLayout root, FrameLayout content,
      LottieAnimationView loadingView, ZallavoNavigationBar navBar, UiModeCareWebView webView) {
    this.root = root;
    this.content = content;
    this.loadingView = loadingView;
    this.navBar = navBar;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The root is added to parent only when attachToParent is true, and binding happens afterwards,
   * so a missing child still leaves the root attached.
   */
  public static WorldWideTransferBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_world_wide_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WorldWideTransferBinding bind(View rootView) {

    int id;
    missingId: {
      id = R.id.vContent;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The ID is vLoading rather than a name matching the field, so a missing animation is
      // reported as vLoading.
      id = R.id.vLoading;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vWebView;
      UiModeCareWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the screen's root is not a LinearLayout.
      return new WorldWideTransferBinding((LinearLayout) rootView, content, loadingView, navBar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
