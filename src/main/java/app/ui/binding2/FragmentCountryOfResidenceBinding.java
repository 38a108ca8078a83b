/*
 * Binds a CoordinatorLayout-rooted screen to typed fields: two ButtonSpinner pickers, a proceed
 * button, header, description, error view, swipe-refresh layout and scroll container. inflate
 * builds the view tree detached, optionally adds it to the parent, and hands it to bind. bind
 * resolves each required child by id in a fixed order and throws with the resource name of the
 * first one that is absent. The coordinator field is not looked up: it is the root view itself, so
 * coordinator and getRoot return the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSpinner;
import com.zallavo.wallet.R;

/** Class to automate layout inflation */
public final class FragmentCountryOfResidenceBinding implements ViewBinding {

  /**
   * The same object as coordinator. It is kept private and reached through getRoot.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ButtonSpinner citizenshipSpinner;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView description;

  @NonNull
  public final ErrorComponent error;

  @NonNull
  public final Header header;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ButtonSpinner residenceSpinner;

  private FragmentCountryOfResidenceBinding(@NonNull CoordinatorLayout root,
      @NonNull ButtonSpinner citizenshipSpinner, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView description, @NonNull ErrorComponent error, @NonNull Header header,
      @NonNull ButtonPrimary proceedButton, @NonNull SwipeRefreshLayout refresh,
      @NonNull NestedScrollView scrollView, @NonNull ButtonSpinner residenceSpinner) {
    this.root = root;
    this.citizenshipSpinner = citizenshipSpinner;
    this.coordinator = coordinator;
    this.description = description;
    this.error = error;
    this.header = header;
    this.proceedButton = proceedButton;
    this.refresh = refresh;
    this.scrollView = scrollView;
    this.residenceSpinner = residenceSpinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCountryOfResidenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching afterwards means bind always sees the finished tree. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_country_of_residence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountryOfResidenceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. The order is
    // citizenship spinner, description, error, header, proceed, refresh, scroll, residence
    // spinner. For example, if both spinners are absent, only the citizenship spinner is reported,
    // because it is checked first.
    missingId: {
      id = R.id.vCountryOfResidenceCitizenshipSpinner;
      ButtonSpinner citizenshipSpinner = (ButtonSpinner) ViewBindings.findChildViewById(rootView, id);
      if (citizenshipSpinner == null) {
        break missingId;
      }

      // This step does no lookup and cannot break, so id keeps the citizenship spinner id. A root
      // that is not a CoordinatorLayout throws ClassCastException here, before the remaining
      // lookups run.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vCountryOfResidenceDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vCountryOfResidenceError;
      ErrorComponent error = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.vCountryOfResidenceHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vCountryOfResidenceProceed;
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vCountryOfResidenceRefresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.vCountryOfResidenceScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vCountryOfResidenceSpinner;
      ButtonSpinner residenceSpinner = (ButtonSpinner) ViewBindings.findChildViewById(rootView, id);
      if (residenceSpinner == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as the public coordinator.
      return new FragmentCountryOfResidenceBinding((CoordinatorLayout) rootView, citizenshipSpinner,
          coordinator, description, error, header, proceedButton, refresh, scrollView,
          residenceSpinner);
    }
    // Reached only through a break. It converts the id of the missing view into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
