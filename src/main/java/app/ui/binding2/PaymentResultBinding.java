/*
 * Binds the fragment_payment_result layout: a NestedScrollView root holding a consent card with
 * its buttons and texts, several payment-result components, buttons, a WebView and a progress
 * view. inflate builds the tree without attaching it and passes it to bind. bind resolves sixteen
 * children by id, one after another, and reuses the root itself as scrollView. If any lookup
 * returns null, bind throws with the resource name of that id and no binding is created.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.FendaVexComponent;
import com.zallavo.ui.component.LimitsComponent;
import com.zallavo.ui.component.ProcessingButton;
import com.zallavo.ui.component.ProcessingView;
import com.zallavo.ui.component.RateGooglePlayComponent;
import com.zallavo.ui.component.TransactionNumberComponent;
import com.zallavo.ui.widget.ButtonAdditional;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSecondary;
import com.zallavo.wallet.R;

public final class PaymentResultBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The four consent fields below are looked up from the root, not from inside this card, so each
   * only has to lie somewhere under the root.
   */
  @NonNull
  public final CardView consentDialog;

  @NonNull
  public final ButtonPrimary consentAccept;

  @NonNull
  public final ButtonGhost consentDecline;

  @NonNull
  public final TextView consentText;

  @NonNull
  public final TextView consentTitle;

  @NonNull
  public final FendaVexComponent fendaVex;

  @NonNull
  public final ButtonGhost contactSupport;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LimitsComponent limits;

  @NonNull
  public final ProcessingButton processingButton;

  @NonNull
  public final RateGooglePlayComponent rateGooglePlay;

  @NonNull
  public final ButtonAdditional receiptButton;

  /**
   * Holds the same object as rootView, so getRoot and scrollView can be used interchangeably.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ButtonSecondary secondaryButton;

  @NonNull
  public final TransactionNumberComponent transactionNumber;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProcessingView processingProgress;

  private PaymentResultBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView consentDialog, @NonNull ButtonPrimary consentAccept,
      @NonNull ButtonGhost consentDecline, @NonNull TextView consentText,
      @NonNull TextView consentTitle, @NonNull FendaVexComponent fendaVex,
      @NonNull ButtonGhost contactSupport, @NonNull ConstraintLayout container,
      @NonNull LimitsComponent limits, @NonNull ProcessingButton processingButton,
      @NonNull RateGooglePlayComponent rateGooglePlay, @NonNull ButtonAdditional receiptButton,
      @NonNull NestedScrollView scrollView, @NonNull ButtonSecondary secondaryButton,
      @NonNull TransactionNumberComponent transactionNumber, @NonNull WebView webView,
      @NonNull ProcessingView processingProgress) {
    this.rootView = rootView;
    this.consentDialog = consentDialog;
    this.consentAccept = consentAccept;
    this.consentDecline = consentDecline;
    this.consentText = consentText;
    this.consentTitle = consentTitle;
    this.fendaVex = fendaVex;
    this.contactSupport = contactSupport;
    this.container = container;
    this.limits = limits;
    this.processingButton = processingButton;
    this.rateGooglePlay = rateGooglePlay;
    this.receiptButton = receiptButton;
    this.scrollView = scrollView;
    this.secondaryButton = secondaryButton;
    this.transactionNumber = transactionNumber;
    this.webView = webView;
    this.processingProgress = processingProgress;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to addView below, so bind receives this layout's root even when
    // attachToParent is true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_payment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each id is stored before its lookup, so a break leaves the failing id for the message. For
    // example, with only vPaymentResultLimits absent, the first eight lookups succeed and the
    // exception names vPaymentResultLimits.
    missingId: {
      id = R.id.vConsentDialog;
      CardView consentDialog = ViewBindings.findChildViewById(rootView, id);
      if (consentDialog == null) {
        break missingId;
      }

      id = R.id.vConsentDialogAccept;
      ButtonPrimary consentAccept = ViewBindings.findChildViewById(rootView, id);
      if (consentAccept == null) {
        break missingId;
      }

      id = R.id.vConsentDialogDecline;
      ButtonGhost consentDecline = ViewBindings.findChildViewById(rootView, id);
      if (consentDecline == null) {
        break missingId;
      }

      id = R.id.vConsentDialogText;
      TextView consentText = ViewBindings.findChildViewById(rootView, id);
      if (consentText == null) {
        break missingId;
      }

      id = R.id.vConsentDialogTitle;
      TextView consentTitle = ViewBindings.findChildViewById(rootView, id);
      if (consentTitle == null) {
        break missingId;
      }

      id = R.id.vPaymentResultFendaVex;
      FendaVexComponent fendaVex = ViewBindings.findChildViewById(rootView, id);
      if (fendaVex == null) {
        break missingId;
      }

      id = R.id.vPaymentResultContactSupport;
      ButtonGhost contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.vPaymentResultContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.vPaymentResultLimits;
      LimitsComponent limits = ViewBindings.findChildViewById(rootView, id);
      if (limits == null) {
        break missingId;
      }

      id = R.id.vPaymentResultProcessingButton;
      ProcessingButton processingButton = ViewBindings.findChildViewById(rootView, id);
      if (processingButton == null) {
        break missingId;
      }

      id = R.id.vPaymentResultRate;
      RateGooglePlayComponent rateGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (rateGooglePlay == null) {
        break missingId;
      }

      id = R.id.vPaymentResultReceipt;
      ButtonAdditional receiptButton = ViewBindings.findChildViewById(rootView, id);
      if (receiptButton == null) {
        break missingId;
      }

      // This cast happens in the middle of the lookups. A root that is not a NestedScrollView
      // therefore throws ClassCastException here, before the remaining four ids are checked,
      // rather than a missing-id error for any of them.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.vPaymentResultSecondaryButton;
      ButtonSecondary secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.vPaymentResultTransactionNumber;
      TransactionNumberComponent transactionNumber = ViewBindings.findChildViewById(rootView, id);
      if (transactionNumber == null) {
        break missingId;
      }

      id = R.id.vPaymentResultWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.vProcessingProgress;
      ProcessingView processingProgress = ViewBindings.findChildViewById(rootView, id);
      if (processingProgress == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same object already held in
      // scrollView.
      return new PaymentResultBinding((NestedScrollView) rootView, consentDialog, consentAccept,
          consentDecline, consentText, consentTitle, fendaVex, contactSupport, container,
          limits, processingButton, rateGooglePlay, receiptButton, scrollView, secondaryButton,
          transactionNumber, webView, processingProgress);
    }
    // This point is reached only by a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
