/*
 * Holds typed references to the views of the account actions layout so callers can reach them
 * without doing their own lookups. Callers get an instance in one of two ways: from inflate, which
 * adds the layout's views straight into a parent and binds that parent, or from bind, given a view
 * that already contains them. bind fetches twenty child views in a fixed order and builds the
 * object only when every one is found. The private constructor just stores them. Instances never
 * change after construction, and getRoot returns whichever view was bound.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and was found non-null by bind before construction, so code holding
 * an instance never needs to recheck a view.
 */
public final class AccountActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final ImageView addMoneyIcon;

  @NonNull
  public final TextView addMoneyText;

  @NonNull
  public final LinearLayout addingContainer;

  @NonNull
  public final ImageView detailsIcon;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final LinearLayout editContainer;

  @NonNull
  public final TextView editText;

  @NonNull
  public final ImageView exchangeIcon;

  @NonNull
  public final LinearLayout exchangeContainer;

  @NonNull
  public final TextView exchangeText;

  @NonNull
  public final ImageView freezeIcon;

  @NonNull
  public final LinearLayout freezeContainer;

  @NonNull
  public final TextView freezeText;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final ImageView sendIcon;

  @NonNull
  public final LinearLayout sendContainer;

  @NonNull
  public final TextView sendText;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument. Arguments arrive in the same order bind looks them up.
   */
  private AccountActionsBinding(@NonNull View rootView, @NonNull LinearLayout actionButtons,
      @NonNull ImageView addMoneyIcon, @NonNull TextView addMoneyText,
      @NonNull LinearLayout addingContainer, @NonNull ImageView detailsIcon,
      @NonNull LinearLayout detailsContainer, @NonNull TextView detailsText,
      @NonNull ImageView editIcon, @NonNull LinearLayout editContainer, @NonNull TextView editText,
      @NonNull ImageView exchangeIcon, @NonNull LinearLayout exchangeContainer,
      @NonNull TextView exchangeText, @NonNull ImageView freezeIcon,
      @NonNull LinearLayout freezeContainer, @NonNull TextView freezeText,
      @NonNull LinearLayout loadingOverlay, @NonNull ImageView sendIcon,
      @NonNull LinearLayout sendContainer, @NonNull TextView sendText) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.addMoneyIcon = addMoneyIcon;
    this.addMoneyText = addMoneyText;
    this.addingContainer = addingContainer;
    this.detailsIcon = detailsIcon;
    this.detailsContainer = detailsContainer;
    this.detailsText = detailsText;
    this.editIcon = editIcon;
    this.editContainer = editContainer;
    this.editText = editText;
    this.exchangeIcon = exchangeIcon;
    this.exchangeContainer = exchangeContainer;
    this.exchangeText = exchangeText;
    this.freezeIcon = freezeIcon;
    this.freezeContainer = freezeContainer;
    this.freezeText = freezeText;
    this.loadingOverlay = loadingOverlay;
    this.sendIcon = sendIcon;
    this.sendContainer = sendContainer;
    this.sendText = sendText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the caller's parent, not a newly created view, because the layout's
    // views were added straight into that parent.
    return rootView;
  }

  @NonNull
  public static AccountActionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated directly into it. A null parent fails here
    // with a NullPointerException whose message is parent, rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent and
    // returns parent, so there is no separate root view to bind.
    inflater.inflate(R.layout.layout_account_actions, parent);
    // bind then searches the children of parent, which now include the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static AccountActionsBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the id that was not found.
    // For example, if vAddMoney and vEdit are both absent, the block exits at vAddMoney and only
    // that name is reported.
    missingId: {
      id = R.id.vAccountActionButtons;
      // findChildViewById searches the root's descendants but not the root itself. It returns null
      // when the root is not a ViewGroup, so such a root always breaks at vAccountActionButtons. A
      // found view of another class fails the cast with ClassCastException rather than being
      // reported as missing.
      LinearLayout actionButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.vAddMoney;
      ImageView addMoneyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addMoneyIcon == null) {
        break missingId;
      }

      id = R.id.vAddMoneyText;
      TextView addMoneyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addMoneyText == null) {
        break missingId;
      }

      id = R.id.vAddingContainer;
      LinearLayout addingContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addingContainer == null) {
        break missingId;
      }

      id = R.id.vDetails;
      ImageView detailsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailsIcon == null) {
        break missingId;
      }

      id = R.id.vDetailsContainer;
      LinearLayout detailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.vDetailsText;
      TextView detailsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.vEdit;
      ImageView editIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.vEditContainer;
      LinearLayout editContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.vEditText;
      TextView editText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.vExchange;
      ImageView exchangeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exchangeIcon == null) {
        break missingId;
      }

      id = R.id.vExchangeContainer;
      LinearLayout exchangeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (exchangeContainer == null) {
        break missingId;
      }

      id = R.id.vExchangeText;
      TextView exchangeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exchangeText == null) {
        break missingId;
      }

      id = R.id.vFreeze;
      ImageView freezeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (freezeIcon == null) {
        break missingId;
      }

      id = R.id.vFreezeContainer;
      LinearLayout freezeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (freezeContainer == null) {
        break missingId;
      }

      id = R.id.vFreezeText;
      TextView freezeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (freezeText == null) {
        break missingId;
      }

      // vLoadingOverlay must be a LinearLayout here. JalvaLorBinding expects a
      // LoadingOverlay under the same id, so the two layouts are not interchangeable.
      id = R.id.vLoadingOverlay;
      LinearLayout loadingOverlay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.vSend;
      ImageView sendIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = R.id.vSendContainer;
      LinearLayout sendContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.vSendText;
      TextView sendText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      // This is reached only when all twenty lookups succeeded. The constructor receives the views
      // in lookup order, after the root.
      return new AccountActionsBinding(rootView, actionButtons, addMoneyIcon, addMoneyText,
          addingContainer, detailsIcon, detailsContainer, detailsText, editIcon, editContainer,
          editText, exchangeIcon, exchangeContainer, exchangeText, freezeIcon, freezeContainer,
          freezeText, loadingOverlay, sendIcon, sendContainer, sendText);
    }
    // getResourceName turns the numeric id into its full resource name of package, type and entry,
    // so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: any missing view ends in this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
