/*
 * Binds a payment-method layout of twelve views: arrow, chevron, icon and secondary-icon images;
 * enrollment, fee, from, to and title texts, with value texts for enrollment and fee; and a Space.
 * inflate adds these views directly under the given parent and binds on that parent, so the parent
 * is the root. bind resolves every view by ID in alphabetical field order. If any one is missing,
 * no holder is created and bind throws with that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentMethodBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, into which the layout's views were added.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final TextView enrollment;

  @NonNull
  public final TextView enrollmentValue;

  @NonNull
  public final TextView fee;

  @NonNull
  public final TextView feeValue;

  @NonNull
  public final TextView from;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView secondaryIcon;

  /**
   * A Space draws nothing but is still required: a layout without it makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView to;

  /**
   * Parameter order matches both the field order and the lookup order in bind. Many adjacent
   * parameters are TextView, so the order must be kept when adding or removing a view.
   */
  private PaymentMethodBinding(@NonNull View rootView, @NonNull AppCompatImageView arrow,
      @NonNull AppCompatImageView chevron, @NonNull TextView enrollment,
      @NonNull TextView enrollmentValue, @NonNull TextView fee, @NonNull TextView feeValue,
      @NonNull TextView from, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView secondaryIcon, @NonNull Space space, @NonNull TextView title,
      @NonNull TextView to) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.chevron = chevron;
    this.enrollment = enrollment;
    this.enrollmentValue = enrollmentValue;
    this.fee = fee;
    this.feeValue = feeValue;
    this.from = from;
    this.icon = icon;
    this.secondaryIcon = secondaryIcon;
    this.space = space;
    this.title = title;
    this.to = to;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because it receives the inflated views and then becomes the root
    // searched by bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_payment_method, parent);
    return bind(parent);
  }

  @NonNull
  public static PaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, and any null breaks straight to the error path.
    // For example, if only vPaymentMethodTo is missing, all eleven earlier lookups succeed, and id
    // names the twelfth in the message.
    missingId: {
      id = ViewIds.vPaymentMethodArrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodChevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodEnrollment;
      TextView enrollment = ViewBindings.findChildViewById(rootView, id);
      if (enrollment == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodEnrollmentValue;
      TextView enrollmentValue = ViewBindings.findChildViewById(rootView, id);
      if (enrollmentValue == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodFee;
      TextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodFeeValue;
      TextView feeValue = ViewBindings.findChildViewById(rootView, id);
      if (feeValue == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodFrom;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodSecondaryIcon;
      AppCompatImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      // The Space is looked up and checked like the visible views, so its absence is reported the
      // same way.
      id = ViewIds.vPaymentMethodSpace;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.vPaymentMethodTo;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // This point is reached only after all twelve lookups returned non-null views.
      return new PaymentMethodBinding(rootView, arrow, chevron, enrollment, enrollmentValue, fee, feeValue, from, icon, secondaryIcon, space, title, to);
    }
    // Maps the recorded ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
