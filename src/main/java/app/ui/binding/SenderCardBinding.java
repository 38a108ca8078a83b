/*
 * Exposes the ten views of the merge_sender_card_component layout: a ConstraintLayout container,
 * card and IBAN input components, a payment button, a token list component, and a divider. The
 * divider is made of a ConstraintLayout Group, three plain views and a text view. inflate attaches
 * the layout under a required parent and binds against it. bind resolves each ID in turn and
 * builds the binding only when none is missing. The Group is found by ID like the other views, so
 * it must also be present in the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.component.InputCardComponent;
import com.zallavo.ui.component.InputIbanComponent;
import com.zallavo.ui.component.SenderTokenListComponent;
import com.zallavo.ui.widget.ButtonPayment;

public final class SenderCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final InputCardComponent inputCard;

  @NonNull
  public final InputIbanComponent inputIban;

  @NonNull
  public final ButtonPayment paymentButton;

  /**
   * A ConstraintLayout Group is a helper that applies its visibility to the views it references.
   * It is bound here as a required view like any other, so a layout without it fails binding.
   */
  @NonNull
  public final Group paymentDivider;

  /**
   * These are typed as plain View, so any view class under this ID binds without a cast failure.
   * The same holds for paymentDividerLeft and paymentDividerRight.
   */
  @NonNull
  public final View paymentDividerContainer;

  @NonNull
  public final View paymentDividerLeft;

  @NonNull
  public final View paymentDividerRight;

  @NonNull
  public final TextView paymentDividerText;

  @NonNull
  public final SenderTokenListComponent paymentTokens;

  private SenderCardBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull InputCardComponent inputCard, @NonNull InputIbanComponent inputIban,
      @NonNull ButtonPayment paymentButton, @NonNull Group paymentDivider,
      @NonNull View paymentDividerContainer, @NonNull View paymentDividerLeft,
      @NonNull View paymentDividerRight, @NonNull TextView paymentDividerText,
      @NonNull SenderTokenListComponent paymentTokens) {
    this.rootView = rootView;
    this.container = container;
    this.inputCard = inputCard;
    this.inputIban = inputIban;
    this.paymentButton = paymentButton;
    this.paymentDivider = paymentDivider;
    this.paymentDividerContainer = paymentDividerContainer;
    this.paymentDividerLeft = paymentDividerLeft;
    this.paymentDividerRight = paymentDividerRight;
    this.paymentDividerText = paymentDividerText;
    this.paymentTokens = paymentTokens;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Ten lookups run in field order, from container to paymentTokens, and the first null ends the
   * block with id still set to that ID. For example, a layout lacking only paymentTokens fails
   * after nine successful lookups and reports ViewIds.vSenderPaymentTokens.
   */
  @NonNull
  public static SenderCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vSenderContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.vSenderInputCard;
      InputCardComponent inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = ViewIds.vSenderInputIban;
      InputIbanComponent inputIban = ViewBindings.findChildViewById(rootView, id);
      if (inputIban == null) {
        break missingId;
      }

      id = ViewIds.vSenderPaymentButton;
      ButtonPayment paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = ViewIds.vSenderPaymentDivider;
      Group paymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentDivider == null) {
        break missingId;
      }

      id = ViewIds.vSenderPaymentDividerContainer;
      View paymentDividerContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentDividerContainer == null) {
        break missingId;
      }

      id = ViewIds.vSenderPaymentDividerLeft;
      View paymentDividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (paymentDividerLeft == null) {
        break missingId;
      }

      id = ViewIds.vSenderPaymentDividerRight;
      View paymentDividerRight = ViewBindings.findChildViewById(rootView, id);
      if (paymentDividerRight == null) {
        break missingId;
      }

      id = ViewIds.vSenderPaymentDividerText;
      TextView paymentDividerText = ViewBindings.findChildViewById(rootView, id);
      if (paymentDividerText == null) {
        break missingId;
      }

      id = ViewIds.vSenderPaymentTokens;
      SenderTokenListComponent paymentTokens = ViewBindings.findChildViewById(rootView, id);
      if (paymentTokens == null) {
        break missingId;
      }

      // paymentDividerContainer, paymentDividerLeft and paymentDividerRight are all View, so the
      // compiler cannot catch a reordering among them. The argument order must follow the
      // constructor's parameters.
      return new SenderCardBinding(rootView, container, inputCard, inputIban, paymentButton,
          paymentDivider, paymentDividerContainer, paymentDividerLeft, paymentDividerRight,
          paymentDividerText, paymentTokens);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is checked before inflation because the two-argument inflate attaches the views to it
   * and bind then searches it as the root.
   */
  @NonNull
  public static SenderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_sender_card_component, parent);
    return bind(parent);
  }
}
