/*
 * Holds typed references to the views of the account-confirmation layout so callers can reach each
 * widget without their own lookups. inflate builds the tree from fragment_create_account_confirm
 * and passes it to bind, which resolves nineteen child views by id in a fixed order and hands them
 * to the private constructor. Every instance therefore comes from bind. The root must be a
 * SwipeRefreshLayout, and that one object fills both root and swipeRefresh. All fields are final,
 * so a binding keeps pointing at the views it was built with.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class CreateAccountConfirmBinding implements ViewBinding {

  /**
   * Same object as swipeRefresh; it stays private and is returned through getRoot to meet the
   * ViewBinding contract.
   */
  @NonNull private final SwipeRefreshLayout root;

  @NonNull public final Button cancel;

  @NonNull public final Button close;

  @NonNull public final Button confirm;

  /**
   * confirmGroup, progressGroup and successGroup are ConstraintLayout Group helpers, so a
   * visibility set on one is applied to every view the layout lists as its member.
   */
  @NonNull public final Group confirmGroup;

  @NonNull public final TextView confirmMessage;

  @NonNull public final BuiltinErrorLayout errorContainer;

  @NonNull public final TextView featureFirst;

  @NonNull public final LinearLayout featureList;

  @NonNull public final TextView featureSecond;

  @NonNull public final TextView featureThird;

  @NonNull public final ImageView icon;

  @NonNull public final ZallavoNavigationBar navBar;

  /**
   * progress and success are Lottie animation views rather than platform progress widgets, so they
   * are driven through that library's API.
   */
  @NonNull public final LottieAnimationView progress;

  @NonNull public final Group progressGroup;

  @NonNull public final LottieAnimationView success;

  @NonNull public final Group successGroup;

  @NonNull public final TextView successMessage;

  @NonNull public final TextView successTitle;

  @NonNull public final SwipeRefreshLayout swipeRefresh;

  @NonNull public final Button topUp;

  private CreateAccountConfirmBinding(@NonNull SwipeRefreshLayout root, @NonNull Button cancel,
      @NonNull Button close, @NonNull Button confirm, @NonNull Group confirmGroup,
      @NonNull TextView confirmMessage, @NonNull BuiltinErrorLayout errorContainer,
      @NonNull TextView featureFirst, @NonNull LinearLayout featureList,
      @NonNull TextView featureSecond, @NonNull TextView featureThird, @NonNull ImageView icon,
      @NonNull ZallavoNavigationBar navBar, @NonNull LottieAnimationView progress,
      @NonNull Group progressGroup, @NonNull LottieAnimationView success,
      @NonNull Group successGroup, @NonNull TextView successMessage,
      @NonNull TextView successTitle, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Button topUp) {
    this.root = root;
    this.cancel = cancel;
    this.close = close;
    this.confirm = confirm;
    this.confirmGroup = confirmGroup;
    this.confirmMessage = confirmMessage;
    this.errorContainer = errorContainer;
    this.featureFirst = featureFirst;
    this.featureList = featureList;
    this.featureSecond = featureSecond;
    this.featureThird = featureThird;
    this.icon = icon;
    this.navBar = navBar;
    this.progress = progress;
    this.progressGroup = progressGroup;
    this.success = success;
    this.successGroup = successGroup;
    this.successMessage = successMessage;
    this.successTitle = successTitle;
    this.swipeRefresh = swipeRefresh;
    this.topUp = topUp;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  /**
   * Each required child is looked up under rootView with ViewBindings.findChildViewById. Its
   * generic result is cast to the local's type at assignment, so a view with the right id but the
   * wrong class throws ClassCastException instead of reaching the null check.
   */
  @NonNull
  public static CreateAccountConfirmBinding bind(@NonNull View rootView) {
    // id always holds the id last tried, so when a lookup fails it names the view that was
    // missing.
    int id;
    // A break leaves this labeled block, skips the return and falls through to the throw below, so
    // only a full set of views reaches the constructor. Lookups stop at the first miss: with
    // vCancel present and vClose absent, id is R.id.vClose and nothing after it is searched.
    missingId: {
      id = R.id.vCancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.vClose;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.vConfirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.vConfirmGroup;
      Group confirmGroup = ViewBindings.findChildViewById(rootView, id);
      if (confirmGroup == null) {
        break missingId;
      }

      id = R.id.vConfirmMessage;
      TextView confirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmMessage == null) {
        break missingId;
      }

      id = R.id.vErrorContainer;
      BuiltinErrorLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.vFeatureFirst;
      TextView featureFirst = ViewBindings.findChildViewById(rootView, id);
      if (featureFirst == null) {
        break missingId;
      }

      id = R.id.vFeatureList;
      LinearLayout featureList = ViewBindings.findChildViewById(rootView, id);
      if (featureList == null) {
        break missingId;
      }

      id = R.id.vFeatureSecond;
      TextView featureSecond = ViewBindings.findChildViewById(rootView, id);
      if (featureSecond == null) {
        break missingId;
      }

      id = R.id.vFeatureThird;
      TextView featureThird = ViewBindings.findChildViewById(rootView, id);
      if (featureThird == null) {
        break missingId;
      }

      id = R.id.vIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vProgress;
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.vProgressGroup;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.vSuccess;
      LottieAnimationView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = R.id.vSuccessGroup;
      Group successGroup = ViewBindings.findChildViewById(rootView, id);
      if (successGroup == null) {
        break missingId;
      }

      id = R.id.vSuccessMessage;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.vSuccessTitle;
      TextView successTitle = ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }

      // The root is itself the swipe-refresh container, so it is cast instead of searched for. A
      // root of any other class throws ClassCastException here, once the first eighteen lookups
      // have passed.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.vTopUp;
      Button topUp = ViewBindings.findChildViewById(rootView, id);
      if (topUp == null) {
        break missingId;
      }

      // The same cast rootView is passed twice, once as root and once as swipeRefresh.
      return new CreateAccountConfirmBinding((SwipeRefreshLayout) rootView, cancel, close, confirm,
          confirmGroup, confirmMessage, errorContainer, featureFirst, featureList, featureSecond,
          featureThird, icon, navBar, progress, progressGroup, success, successGroup,
          successMessage, successTitle, swipeRefresh, topUp);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and the failure surfaces as a NullPointerException rather than a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CreateAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters. The view is
    // added by hand only when asked, and a caller passing true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_create_account_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
