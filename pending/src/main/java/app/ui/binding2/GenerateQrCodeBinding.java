package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_generate_qr_code. coordinatorLayout and the private rootView hold the same
 * root view.
 */
public final class GenerateQrCodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView vGenerateQrCode;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ErrorComponent vGenerateQrError;

  @NonNull
  public final Header vGenerateQrHeader;

  @NonNull
  public final ButtonPrimary vGenerateQrScanner;

  @NonNull
  public final NestedScrollView vGenerateQrScroll;

  @NonNull
  public final SwipeRefreshLayout vGenerateQrSwipeToRefresh;

  private GenerateQrCodeBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppCompatImageView vGenerateQrCode,
      @NonNull final CoordinatorLayout coordinatorLayout,
      @NonNull final ErrorComponent vGenerateQrError, @NonNull final Header vGenerateQrHeader,
      @NonNull final ButtonPrimary vGenerateQrScanner,
      @NonNull final NestedScrollView vGenerateQrScroll,
      @NonNull final SwipeRefreshLayout vGenerateQrSwipeToRefresh) {
    this.rootView = rootView;
    this.vGenerateQrCode = vGenerateQrCode;
    this.coordinatorLayout = coordinatorLayout;
    this.vGenerateQrError = vGenerateQrError;
    this.vGenerateQrHeader = vGenerateQrHeader;
    this.vGenerateQrScanner = vGenerateQrScanner;
    this.vGenerateQrScroll = vGenerateQrScroll;
    this.vGenerateQrSwipeToRefresh = vGenerateQrSwipeToRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenerateQrCodeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root. Attaching happens
    // afterwards and requires a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_generate_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenerateQrCodeBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // vGenerateQrCode is looked up before the root is cast, so a missing image is reported even
      // when the root is not a CoordinatorLayout.
      id = R.id.vGenerateQrCode;
      final AppCompatImageView vGenerateQrCode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (vGenerateQrCode == null) {
        break missingId;
      }

      // Not a lookup: this reuses the root. A root of another type throws ClassCastException here,
      // before the remaining ids are checked.
      final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.vGenerateQrError;
      final ErrorComponent vGenerateQrError = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (vGenerateQrError == null) {
        break missingId;
      }

      id = R.id.vGenerateQrHeader;
      final Header vGenerateQrHeader = (Header) ViewBindings.findChildViewById(rootView, id);
      if (vGenerateQrHeader == null) {
        break missingId;
      }

      id = R.id.vGenerateQrScanner;
      final ButtonPrimary vGenerateQrScanner = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (vGenerateQrScanner == null) {
        break missingId;
      }

      id = R.id.vGenerateQrScroll;
      final NestedScrollView vGenerateQrScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (vGenerateQrScroll == null) {
        break missingId;
      }

      // Last lookup. If several children are missing, only the first in this order is named.
      id = R.id.vGenerateQrSwipeToRefresh;
      final SwipeRefreshLayout vGenerateQrSwipeToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (vGenerateQrSwipeToRefresh == null) {
        break missingId;
      }

      // The image comes before coordinatorLayout, matching the constructor. The same root object
      // fills both root parameters.
      return new GenerateQrCodeBinding((CoordinatorLayout) rootView, vGenerateQrCode,
          coordinatorLayout, vGenerateQrError, vGenerateQrHeader, vGenerateQrScanner,
          vGenerateQrScroll, vGenerateQrSwipeToRefresh);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
