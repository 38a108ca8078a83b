/*
 * Binds a screen layout with eleven looked-up children under a CoordinatorLayout root, among them
 * a notification, a captcha, a phone input, a header, an error component, refresh and scroll
 * containers and two buttons. inflate creates the tree, and bind looks up each child ID in a fixed
 * order. It builds the binding only when all are found and otherwise throws with the first missing
 * ID. The root is stored twice, as root and as coordinator.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PhoneInputComponent;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSecondary;
import com.zallavo.ui.widget.CaptchaView;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code fragment_phone_check} layout file.
 */
public final class PhoneCheckBinding implements ViewBinding {
  @NotNull
  private final CoordinatorLayout root;

  /**
   * Looked up under mv_phone_check_notification, the only ID here without the vPhoneCheck prefix.
   */
  @NotNull
  public final MessageView notification;

  @NotNull
  public final TextView agreements;

  /**
   * Stored as a CaptchaView; the cast in bind throws if the layout declares another class under
   * vPhoneCheckCaptcha.
   */
  @NotNull
  public final CaptchaView captcha;

  /**
   * The same view as the root.
   */
  @NotNull
  public final CoordinatorLayout coordinator;

  @NotNull
  public final TextView description;

  @NotNull
  public final ErrorComponent error;

  @NotNull
  public final Header header;

  @NotNull
  public final PhoneInputComponent input;

  @NotNull
  public final ButtonPrimary proceed;

  @NotNull
  public final SwipeRefreshLayout refresh;

  @NotNull
  public final NestedScrollView scroll;

  @NotNull
  public final ButtonSecondary telveNia;

  /**
   * Thirteen parameters, with root and coordinator both of type CoordinatorLayout and several of
   * type TextView, so only argument order tells them apart and calls must keep this order.
   */
  private PhoneCheckBinding(@NotNull CoordinatorLayout root, @NotNull MessageView notification,
      @NotNull TextView agreements, @NotNull CaptchaView captcha,
      @NotNull CoordinatorLayout coordinator, @NotNull TextView description,
      @NotNull ErrorComponent error, @NotNull Header header,
      @NotNull PhoneInputComponent input, @NotNull ButtonPrimary proceed,
      @NotNull SwipeRefreshLayout refresh, @NotNull NestedScrollView scroll,
      @NotNull ButtonSecondary telveNia) {
    this.root = root;
    this.notification = notification;
    this.agreements = agreements;
    this.captcha = captcha;
    this.coordinator = coordinator;
    this.description = description;
    this.error = error;
    this.header = header;
    this.input = input;
    this.proceed = proceed;
    this.refresh = refresh;
    this.scroll = scroll;
    this.telveNia = telveNia;
  }

  @Override
  @NotNull
  public CoordinatorLayout getRoot() {
    return root;
  }
  @NotNull
  public static PhoneCheckBinding inflate(@NotNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout parameters. attachToParent true
    // then adds the root via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_phone_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static PhoneCheckBinding bind(@NotNull View root) {
    int id;
    // id is reassigned before each of the eleven lookups, so the message names the first missing
    // ID in the order shown.
    missingId: {
      id = R.id.mv_phone_check_notification;
      View notification = ViewBindings.findChildViewById(root, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckAgreements;
      View agreements = ViewBindings.findChildViewById(root, id);
      if (agreements == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckCaptcha;
      View captcha = ViewBindings.findChildViewById(root, id);
      if (captcha == null) {
        break missingId;
      }

      // This cast sits between the captcha and description lookups. A root that is not a
      // CoordinatorLayout throws ClassCastException only after the first three IDs were found, and
      // before the rest are checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) root;

      id = R.id.vPhoneCheckDescription;
      View description = ViewBindings.findChildViewById(root, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckError;
      View error = ViewBindings.findChildViewById(root, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckHeader;
      View header = ViewBindings.findChildViewById(root, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckInput;
      View input = ViewBindings.findChildViewById(root, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckProceed;
      View proceed = ViewBindings.findChildViewById(root, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckRefresh;
      View refresh = ViewBindings.findChildViewById(root, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.vPhoneCheckScroll;
      View scroll = ViewBindings.findChildViewById(root, id);
      if (scroll == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all eleven IDs resolved.
      id = R.id.vPhoneCheckTelveNia;
      View telveNia = ViewBindings.findChildViewById(root, id);
      if (telveNia == null) {
        break missingId;
      }

      // coordinator is passed twice, as root and as coordinator, so both fields hold the same
      // view. Each child cast throws ClassCastException if the view under its ID has another type,
      // e.g. proceed must be a ButtonPrimary and telveNia a ButtonSecondary.
      return new PhoneCheckBinding(coordinator, (MessageView) notification, (TextView) agreements, (CaptchaView) captcha, coordinator, (TextView) description, (ErrorComponent) error, (Header) header, (PhoneInputComponent) input, (ButtonPrimary) proceed, (SwipeRefreshLayout) refresh, (NestedScrollView) scroll, (ButtonSecondary) telveNia);
    }
    // Reached only by a break, and id is assigned before the first possible break, so it always
    // names a real lookup.
    String missingId = root.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name. For example, a missing header yields
    // the prefix followed by the full name ending in id/vPhoneCheckHeader.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
