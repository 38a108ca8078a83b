/*
 * Binds an already created view with a LinearLayout root to eleven child views: an action frame
 * and text, a name layout and name, a description, icon, arrow, badge, rating bar, selected-value
 * text and switch. No inflate method is offered, so the caller creates or includes the layout and
 * passes its root to bind. bind requires every child to be present and checks them in a fixed
 * order, throwing with the resource name of the first one missing. The binding keeps only final
 * references, so reusing a row means calling bind again on the new root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.SwitchButton;
import com.zallavo.wallet.R;
import com.willy.ratingbar.BaseRatingBar;

public final class ProfileSubItemBinding implements ViewBinding {
  /**
   * Must be a LinearLayout; bind casts the root to it after all lookups succeed.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout subActionFrame;

  @NonNull
  public final LinearLayout subNameLayout;

  @NonNull
  public final TextView subActionText;

  @NonNull
  public final ImageView subArrow;

  /**
   * Declared as a plain View, so any view class satisfies this lookup.
   */
  @NonNull
  public final View subBadge;

  @NonNull
  public final TextView subDescription;

  @NonNull
  public final AppCompatImageView subIcon;

  @NonNull
  public final TextView subName;

  /**
   * Rating bar from a third-party library; its class must match the view under this id.
   */
  @NonNull
  public final BaseRatingBar subRating;

  @NonNull
  public final TextView subSelectedValue;

  @NonNull
  public final SwitchButton subSwitch;

  private ProfileSubItemBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout subActionFrame, @NonNull LinearLayout subNameLayout,
      @NonNull TextView subActionText, @NonNull ImageView subArrow, @NonNull View subBadge,
      @NonNull TextView subDescription, @NonNull AppCompatImageView subIcon,
      @NonNull TextView subName, @NonNull BaseRatingBar subRating,
      @NonNull TextView subSelectedValue, @NonNull SwitchButton subSwitch) {
    this.root = root;
    this.subActionFrame = subActionFrame;
    this.subNameLayout = subNameLayout;
    this.subActionText = subActionText;
    this.subArrow = subArrow;
    this.subBadge = subBadge;
    this.subDescription = subDescription;
    this.subIcon = subIcon;
    this.subName = subName;
    this.subRating = subRating;
    this.subSelectedValue = subSelectedValue;
    this.subSwitch = subSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Sole entry point: with no inflate here, the view passed in must already contain all eleven
   * children beneath a LinearLayout root.
   */
  @NonNull
  public static ProfileSubItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // Lookups follow this order; id is reassigned before each, so the error names the first
      // missing view in this sequence.
      id = R.id.fl_profile_sub_action;
      FrameLayout subActionFrame = ViewBindings.findChildViewById(rootView, id);
      if (subActionFrame == null) {
        break missingId;
      }

      id = R.id.ll_profile_sub_name;
      LinearLayout subNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (subNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_profile_sub_action;
      TextView subActionText = ViewBindings.findChildViewById(rootView, id);
      if (subActionText == null) {
        break missingId;
      }

      id = R.id.vProfileSubArrow;
      ImageView subArrow = ViewBindings.findChildViewById(rootView, id);
      if (subArrow == null) {
        break missingId;
      }

      // The badge is required like the others; a layout without it makes bind throw.
      id = R.id.vProfileSubBadge;
      View subBadge = ViewBindings.findChildViewById(rootView, id);
      if (subBadge == null) {
        break missingId;
      }

      id = R.id.vProfileSubDescription;
      TextView subDescription = ViewBindings.findChildViewById(rootView, id);
      if (subDescription == null) {
        break missingId;
      }

      id = R.id.vProfileSubIcon;
      AppCompatImageView subIcon = ViewBindings.findChildViewById(rootView, id);
      if (subIcon == null) {
        break missingId;
      }

      id = R.id.vProfileSubName;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      // findChildViewById returns the found view as the target type, so a view of another class
      // under this id fails with a cast error rather than null.
      id = R.id.vProfileSubRating;
      BaseRatingBar subRating = ViewBindings.findChildViewById(rootView, id);
      if (subRating == null) {
        break missingId;
      }

      id = R.id.vProfileSubSelectedValue;
      TextView subSelectedValue = ViewBindings.findChildViewById(rootView, id);
      if (subSelectedValue == null) {
        break missingId;
      }

      id = R.id.vProfileSubSwitch;
      SwitchButton subSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subSwitch == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are confirmed, so a root of another type
      // fails here after a full set of successful lookups.
      return new ProfileSubItemBinding((LinearLayout) rootView, subActionFrame, subNameLayout,
          subActionText, subArrow, subBadge, subDescription, subIcon, subName, subRating,
          subSelectedValue, subSwitch);
    }
    // id still carries the failed lookup, which getResourceName turns into the readable name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
