/*
 * Binds a CoordinatorLayout-rooted screen holding a details component, error component, header,
 * IBAN input component, swipe-refresh layout and scroll view. Two inflate overloads exist: the
 * short one delegates with no parent and no attachment. Both end in bind, which uses the root
 * itself as the coordinator and then looks up five children, throwing with the name of the first
 * missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.InputIbanComponent;
import com.zallavo.wallet.R;

/** Class to automate layout inflation */
public final class FragmentSenderIbanBinding implements ViewBinding {

  /**
   * The same object as coordinator, since bind passes rootView for both.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final DetailsComponent details;

  @NonNull
  public final ErrorComponent error;

  @NonNull
  public final Header header;

  @NonNull
  public final InputIbanComponent input;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentSenderIbanBinding(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout coordinator, @NonNull DetailsComponent details,
      @NonNull ErrorComponent error, @NonNull Header header, @NonNull InputIbanComponent input,
      @NonNull SwipeRefreshLayout refresh, @NonNull NestedScrollView scrollView) {
    this.root = root;
    this.coordinator = coordinator;
    this.details = details;
    this.error = error;
    this.header = header;
    this.input = input;
    this.refresh = refresh;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Equivalent to inflating with a null parent and attachToParent false. The view gets no
   * parent-derived layout params and is not attached.
   */
  @NonNull
  public static FragmentSenderIbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSenderIbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so attachment is explicit. attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_sender_iban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSenderIbanBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break always leaves it naming the missing view.
    missingId: {
      // Taken before any lookup and before id is assigned. A root of the wrong type throws
      // ClassCastException here, and no break can happen before id holds a value.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vSenderIbanDetails;
      DetailsComponent details = (DetailsComponent) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.vSenderIbanError;
      ErrorComponent error = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.vSenderIbanHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vSenderIbanInput;
      InputIbanComponent input = (InputIbanComponent) ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.vSenderIbanSwipeToRefresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // This id uses a different prefix from the others in this layout. A missing scroll view is
      // still reported by its own resource name.
      id = R.id.vSenderScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView appears twice: as the private root and as the public coordinator.
      return new FragmentSenderIbanBinding((CoordinatorLayout) rootView, coordinator, details, error,
          header, input, refresh, scrollView);
    }
    // Reached only through a break. It names the first child that the lookups above did not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
