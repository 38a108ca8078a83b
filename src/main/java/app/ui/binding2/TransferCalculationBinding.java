/*
 * Gives typed access to the views of R.layout.fragment_transfer_calculation: a pre-calculation
 * component, an error component, a header inside a frame, a swipe-to-refresh container, a logo and
 * two action buttons. inflate builds the layout and passes its root to bind, which checks seven
 * child ids in order and stops at the first missing one with an exception naming it. The root
 * fills two fields, rootView and contentLayout, so getRoot and contentLayout return the same
 * object. Every field is final and set once in the private constructor, so a binding is tied to
 * one view tree for its whole life.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PreCalcComponent;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferCalculationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreCalcComponent preCalcComponent;

  /**
   * Not a child view: bind stores the root here, so layout changes made through contentLayout
   * affect the same view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ErrorComponent errorComponent;

  @NonNull
  public final Header header;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ImageView transferLogo;

  @NonNull
  public final ButtonPrimary actionButton;

  @NonNull
  public final ButtonGhost secondaryActionButton;

  private TransferCalculationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreCalcComponent preCalcComponent, @NonNull ConstraintLayout contentLayout,
      @NonNull ErrorComponent errorComponent, @NonNull Header header,
      @NonNull FrameLayout headerFrame, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ImageView transferLogo, @NonNull ButtonPrimary actionButton,
      @NonNull ButtonGhost secondaryActionButton) {
    this.rootView = rootView;
    this.preCalcComponent = preCalcComponent;
    this.contentLayout = contentLayout;
    this.errorComponent = errorComponent;
    this.header = header;
    this.headerFrame = headerFrame;
    this.swipeRefresh = swipeRefresh;
    this.transferLogo = transferLogo;
    this.actionButton = actionButton;
    this.secondaryActionButton = secondaryActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferCalculationBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks the view up under the root and breaks on null; the code after the
    // block depends on id being current at the break.
    missingId: {
      id = R.id.vPreCalcComponent;
      PreCalcComponent preCalcComponent = (PreCalcComponent) ViewBindings.findChildViewById(rootView, id);
      if (preCalcComponent == null) {
        break missingId;
      }

      // Assigned without a lookup or null check; the cast runs after only the first lookup, so a
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.vPreCalcError;
      ErrorComponent errorComponent = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.vPreCalcHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vPreCalcHeaderFrame;
      FrameLayout headerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = R.id.vPreCalcSwipeToRefreshContainer;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.vPreCalcTransferLogo;
      ImageView transferLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (transferLogo == null) {
        break missingId;
      }

      id = R.id.vTransferActionButton;
      ButtonPrimary actionButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.vTransferSecondaryActionButton;
      ButtonGhost secondaryActionButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButton == null) {
        break missingId;
      }

      return new TransferCalculationBinding((ConstraintLayout) rootView, preCalcComponent,
          contentLayout, errorComponent, header, headerFrame, swipeRefresh, transferLogo,
          actionButton, secondaryActionButton);
    }
    // For example, with the header frame absent, the lookups for the component, the error view and
    // the header succeed, id is R.id.vPreCalcHeaderFrame, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TransferCalculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView call below rather than by the inflater, so passing
    // true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_transfer_calculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TransferCalculationBinding.bind(root);
  }
}
