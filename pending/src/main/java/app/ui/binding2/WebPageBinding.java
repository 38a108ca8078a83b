package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.presentation.core.widgets.MultiSwipeRefreshLayout;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.UiModeCareWebView;
import com.zallavo.wallet.R;

/**
 * Binding for fragment_web_page. coordinator is the root itself, and the other five fields are
 * found among the root's children.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ErrorComponent errorComponent;

  @NonNull
  public final Header header;

  @NonNull
  public final LottieAnimationView progressAnimation;

  @NonNull
  public final MultiSwipeRefreshLayout pullToRefresh;

  @NonNull
  public final UiModeCareWebView webView;

  private WebPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull ErrorComponent errorComponent,
      @NonNull Header header, @NonNull LottieAnimationView progressAnimation,
      @NonNull MultiSwipeRefreshLayout pullToRefresh, @NonNull UiModeCareWebView webView) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.errorComponent = errorComponent;
    this.header = header;
    this.progressAnimation = progressAnimation;
    this.pullToRefresh = pullToRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent contributes layout params only. The parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById never returns the root, so the coordinator comes from a direct cast.
      // This fails with ClassCastException, before any lookup, if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vWebPageError;
      // The lookup result is cast to the declared class. A view of another class under this id
      // throws ClassCastException, not the missing-view message.
      ErrorComponent errorComponent = ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.vWebPageHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vWebPageProgressAnimation;
      LottieAnimationView progressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimation == null) {
        break missingId;
      }

      // With duplicate ids, the first matching child subtree in child order is used.
      id = R.id.vWebPagePullToRefreshContainer;
      MultiSwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.vWebPageView;
      UiModeCareWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object as coordinator, and both fields end up
      // pointing to it.
      return new WebPageBinding((CoordinatorLayout) rootView, coordinator, errorComponent, header,
          progressAnimation, pullToRefresh, webView);
    }
    // id is the last value assigned before the break, which is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
