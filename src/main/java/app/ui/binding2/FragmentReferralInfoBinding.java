/*
 * Binds the fragment_referral_info layout, a ConstraintLayout holding a barrier, a title, a close
 * image, a close button and an error text. It also holds three groups of dot, title and
 * description views, and line views for the first and second groups only. Callers get an instance
 * from inflate, which passes no parent; from inflateWithParent; or from bind on a tree that
 * already exists. bind checks all sixteen ids in a fixed order and throws on the first one
 * missing, naming it in the message.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class FragmentReferralInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier positions other views and draws nothing itself, yet bind still
   * requires it to be present.
   */
  @NonNull
  public final Barrier vBarrier;

  @NonNull
  public final ButtonPrimary vClose;

  @NonNull
  public final TextView vErrorDescription;

  @NonNull
  public final TextView vFirstDescription;

  @NonNull
  public final TextView vFirstDot;

  /**
   * Typed as a plain View, so any view class declared under R.id.vFirstLine satisfies the lookup.
   */
  @NonNull
  public final View vFirstLine;

  @NonNull
  public final TextView vFirstTitle;

  @NonNull
  public final AppCompatImageView vReferralInfoClose;

  @NonNull
  public final TextView vReferralInfoTitle;

  @NonNull
  public final TextView vSecondDescription;

  @NonNull
  public final TextView vSecondDot;

  /**
   * Typed as a plain View, like vFirstLine, so any view class under R.id.vSecondLine is accepted.
   */
  @NonNull
  public final View vSecondLine;

  @NonNull
  public final TextView vSecondTitle;

  @NonNull
  public final TextView vThirdDescription;

  @NonNull
  public final TextView vThirdDot;

  @NonNull
  public final TextView vThirdTitle;

  private FragmentReferralInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier vBarrier, @NonNull ButtonPrimary vClose,
      @NonNull TextView vErrorDescription, @NonNull TextView vFirstDescription,
      @NonNull TextView vFirstDot, @NonNull View vFirstLine, @NonNull TextView vFirstTitle,
      @NonNull AppCompatImageView vReferralInfoClose, @NonNull TextView vReferralInfoTitle,
      @NonNull TextView vSecondDescription, @NonNull TextView vSecondDot, @NonNull View vSecondLine,
      @NonNull TextView vSecondTitle, @NonNull TextView vThirdDescription,
      @NonNull TextView vThirdDot, @NonNull TextView vThirdTitle) {
    this.rootView = rootView;
    this.vBarrier = vBarrier;
    this.vClose = vClose;
    this.vErrorDescription = vErrorDescription;
    this.vFirstDescription = vFirstDescription;
    this.vFirstDot = vFirstDot;
    this.vFirstLine = vFirstLine;
    this.vFirstTitle = vFirstTitle;
    this.vReferralInfoClose = vReferralInfoClose;
    this.vReferralInfoTitle = vReferralInfoTitle;
    this.vSecondDescription = vSecondDescription;
    this.vSecondDot = vSecondDot;
    this.vSecondLine = vSecondLine;
    this.vSecondTitle = vSecondTitle;
    this.vThirdDescription = vThirdDescription;
    this.vThirdDot = vThirdDot;
    this.vThirdTitle = vThirdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is not
   * attached to anything.
   */
  @NonNull
  public static FragmentReferralInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * the tree is inflated with false.
   */
  @NonNull
  public static FragmentReferralInfoBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_referral_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralInfoBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported when several are missing. For example, with
    // both vClose and vThirdTitle absent, the error names vClose, because it is checked second and
    // the block ends there.
    missingId: {
      id = R.id.vBarrier;
      Barrier vBarrier = ViewBindings.findChildViewById(rootView, id);
      if (vBarrier == null) {
        break missingId;
      }

      id = R.id.vClose;
      ButtonPrimary vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.vErrorDescription;
      TextView vErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (vErrorDescription == null) {
        break missingId;
      }

      id = R.id.vFirstDescription;
      TextView vFirstDescription = ViewBindings.findChildViewById(rootView, id);
      if (vFirstDescription == null) {
        break missingId;
      }

      id = R.id.vFirstDot;
      TextView vFirstDot = ViewBindings.findChildViewById(rootView, id);
      if (vFirstDot == null) {
        break missingId;
      }

      id = R.id.vFirstLine;
      View vFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (vFirstLine == null) {
        break missingId;
      }

      id = R.id.vFirstTitle;
      TextView vFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (vFirstTitle == null) {
        break missingId;
      }

      id = R.id.vReferralInfoClose;
      AppCompatImageView vReferralInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (vReferralInfoClose == null) {
        break missingId;
      }

      id = R.id.vReferralInfoTitle;
      TextView vReferralInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (vReferralInfoTitle == null) {
        break missingId;
      }

      id = R.id.vSecondDescription;
      TextView vSecondDescription = ViewBindings.findChildViewById(rootView, id);
      if (vSecondDescription == null) {
        break missingId;
      }

      id = R.id.vSecondDot;
      TextView vSecondDot = ViewBindings.findChildViewById(rootView, id);
      if (vSecondDot == null) {
        break missingId;
      }

      id = R.id.vSecondLine;
      View vSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (vSecondLine == null) {
        break missingId;
      }

      id = R.id.vSecondTitle;
      TextView vSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (vSecondTitle == null) {
        break missingId;
      }

      id = R.id.vThirdDescription;
      TextView vThirdDescription = ViewBindings.findChildViewById(rootView, id);
      if (vThirdDescription == null) {
        break missingId;
      }

      id = R.id.vThirdDot;
      TextView vThirdDot = ViewBindings.findChildViewById(rootView, id);
      if (vThirdDot == null) {
        break missingId;
      }

      id = R.id.vThirdTitle;
      TextView vThirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (vThirdTitle == null) {
        break missingId;
      }

      // The root is cast only after all sixteen views are found; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new FragmentReferralInfoBinding((ConstraintLayout) rootView, vBarrier, vClose,
          vErrorDescription, vFirstDescription, vFirstDot, vFirstLine, vFirstTitle,
          vReferralInfoClose, vReferralInfoTitle, vSecondDescription, vSecondDot, vSecondLine,
          vSecondTitle, vThirdDescription, vThirdDot, vThirdTitle);
    }
    // The message is built from the resource name of id, which after a break is the first view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
