/*
 * Binds a gateway screen under a FrameLayout root: a header, a web view, a processing indicator, a
 * wait-state panel, a bottom view and a coordinator container. inflate builds the layout and
 * passes it to bind. bind checks six children in a fixed order and throws an exception naming the
 * first one missing. rootLayout and rootView end up as the same FrameLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.ProcessingView;
import com.zallavo.ui.widget.UiModeCareWebView;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopUpGatewayBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so any view type with vBottomButton satisfies the binding; callers must
   * cast to use button-specific methods.
   */
  public final View bottomButton;

  public final CoordinatorLayout container;

  public final Header navBar;

  public final ProcessingView processingProgress;

  public final FrameLayout rootLayout;

  public final ConstraintLayout waitState;

  public final UiModeCareWebView webGateway;

  private TopUpGatewayBinding(FrameLayout rootView, View bottomButton,
      CoordinatorLayout container, Header navBar, ProcessingView processingProgress,
      FrameLayout rootLayout, ConstraintLayout waitState, UiModeCareWebView webGateway) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.container = container;
    this.navBar = navBar;
    this.processingProgress = processingProgress;
    this.rootLayout = rootLayout;
    this.waitState = waitState;
    this.webGateway = webGateway;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TopUpGatewayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; addView attaches it afterward
    // only on request.
    View root = inflater.inflate(R.layout.fragment_top_up_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TopUpGatewayBinding.bind(root);
  }

  public static TopUpGatewayBinding bind(View rootView) {
    int id;
    // The labeled block collects every failed lookup into one error path; id is updated before
    // each lookup, so it identifies the view that was not found.
    missingId: {
      id = R.id.vBottomButton;
      View bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }
      id = R.id.vContainer;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.vNavBar;
      Header navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      id = R.id.vProcessingProgress;
      ProcessingView processingProgress = ViewBindings.findChildViewById(rootView, id);
      if (processingProgress == null) {
        break missingId;
      }
      // The cast sits between lookups, so a non-FrameLayout root throws ClassCastException only
      // after the first four children are found; if, say, vNavBar is absent, its missing-view
      // exception comes first.
      FrameLayout root = (FrameLayout) rootView;
      id = R.id.vWaitState;
      ConstraintLayout waitState = ViewBindings.findChildViewById(rootView, id);
      if (waitState == null) {
        break missingId;
      }
      id = R.id.vWebGateway;
      UiModeCareWebView webGateway = ViewBindings.findChildViewById(rootView, id);
      if (webGateway == null) {
        break missingId;
      }
      // rootView is cast again, which yields the same object as root, so the rootView and
      // rootLayout fields match.
      return new TopUpGatewayBinding((FrameLayout) rootView, bottomButton, container, navBar,
          processingProgress, root, waitState, webGateway);
    }
    // Turns the failing id into its full resource name so the message shows a readable name, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
