/*
 * Gathers the eighteen views of a pre-calculation component: sender and receiver country selectors
 * and money inputs, their error texts and dividers, a RecyclerView of receive methods with its
 * title, divider and CircleIndicator2, two message views, an advantages component, and primary and
 * secondary action buttons. inflate merges the layout into a given parent and binds against that
 * parent. bind searches for each id in a fixed sequence, exits at the first one missing and throws
 * with that id's resource name. A binding exists only when all eighteen views are present, and its
 * final fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.component.AdvantagesComponent;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.ui.widget.MessageWithButton;
import com.zallavo.ui.widget.MoneyInput;
import com.zallavo.ui.widget.SelectCountry;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.relex.circleindicator.CircleIndicator2;

public final class PrecalcBinding implements ViewBinding {
  private final View rootView;

  public final ButtonPrimary actionButton;

  public final AdvantagesComponent advantages;

  /**
   * The dividers are typed as plain View, so any view class with the matching id satisfies the
   * lookup; only its presence is checked.
   */
  public final View divider;

  public final View dividerReceiverError;

  public final View dividerSenderError;

  public final MessageWithButton messageWithButton;

  public final MessageView receiveMessage;

  public final RecyclerView receiveMethods;

  public final View receiveMethodsDivider;

  /**
   * bind only finds this indicator by id; nothing here connects it to receiveMethods.
   */
  public final CircleIndicator2 receiveMethodsIndicator;

  public final TextView receiveMethodsTitle;

  public final MoneyInput receiverAmount;

  public final TextView receiverError;

  public final ButtonGhost secondaryActionButton;

  public final SelectCountry selectReceiverCountry;

  public final SelectCountry selectSenderCountry;

  public final MoneyInput senderAmount;

  public final TextView senderError;

  private PrecalcBinding(View rootView, ButtonPrimary actionButton,
      AdvantagesComponent advantages, View divider,
      View dividerReceiverError, View dividerSenderError,
      MessageWithButton messageWithButton, MessageView receiveMessage,
      RecyclerView receiveMethods, View receiveMethodsDivider,
      CircleIndicator2 receiveMethodsIndicator, TextView receiveMethodsTitle,
      MoneyInput receiverAmount, TextView receiverError,
      ButtonGhost secondaryActionButton,
      SelectCountry selectReceiverCountry, SelectCountry selectSenderCountry,
      MoneyInput senderAmount, TextView senderError) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.advantages = advantages;
    this.divider = divider;
    this.dividerReceiverError = dividerReceiverError;
    this.dividerSenderError = dividerSenderError;
    this.messageWithButton = messageWithButton;
    this.receiveMessage = receiveMessage;
    this.receiveMethods = receiveMethods;
    this.receiveMethodsDivider = receiveMethodsDivider;
    this.receiveMethodsIndicator = receiveMethodsIndicator;
    this.receiveMethodsTitle = receiveMethodsTitle;
    this.receiverAmount = receiverAmount;
    this.receiverError = receiverError;
    this.secondaryActionButton = secondaryActionButton;
    this.selectReceiverCountry = selectReceiverCountry;
    this.selectSenderCountry = selectSenderCountry;
    this.senderAmount = senderAmount;
    this.senderError = senderError;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Accepts any view tree holding these ids, not only one built by inflate; a tree from another
   * layout binds as long as all eighteen ids resolve under it.
   */
  public static PrecalcBinding bind(View rootView) {
    int id;
    // Order matters for error reporting: with both senderAmount and senderError absent, id is
    // vSenderAmount at the break, so the message names that one and senderError is never searched.
    missingId: {
      id = ViewIds.vActionButton;
      ButtonPrimary actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.vAdvantages;
      AdvantagesComponent advantages = ViewBindings.findChildViewById(rootView, id);
      if (advantages == null) {
        break missingId;
      }

      id = ViewIds.vDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.vDividerReceiverError;
      View dividerReceiverError = ViewBindings.findChildViewById(rootView, id);
      if (dividerReceiverError == null) {
        break missingId;
      }

      id = ViewIds.vDividerSenderError;
      View dividerSenderError = ViewBindings.findChildViewById(rootView, id);
      if (dividerSenderError == null) {
        break missingId;
      }

      id = ViewIds.vMessageWithButton;
      MessageWithButton messageWithButton = ViewBindings.findChildViewById(rootView, id);
      if (messageWithButton == null) {
        break missingId;
      }

      id = ViewIds.vReceiveMessage;
      MessageView receiveMessage = ViewBindings.findChildViewById(rootView, id);
      if (receiveMessage == null) {
        break missingId;
      }

      id = ViewIds.vReceiveMethods;
      RecyclerView receiveMethods = ViewBindings.findChildViewById(rootView, id);
      if (receiveMethods == null) {
        break missingId;
      }

      id = ViewIds.vReceiveMethodsDivider;
      View receiveMethodsDivider = ViewBindings.findChildViewById(rootView, id);
      if (receiveMethodsDivider == null) {
        break missingId;
      }

      id = ViewIds.vReceiveMethodsIndicator;
      // Like every lookup, the generic result takes the declared type, so a view of another class
      // under this id throws ClassCastException here instead of returning null.
      CircleIndicator2 receiveMethodsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (receiveMethodsIndicator == null) {
        break missingId;
      }

      id = ViewIds.vReceiveMethodsTitle;
      TextView receiveMethodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiveMethodsTitle == null) {
        break missingId;
      }

      id = ViewIds.vReceiverAmount;
      MoneyInput receiverAmount = ViewBindings.findChildViewById(rootView, id);
      if (receiverAmount == null) {
        break missingId;
      }

      id = ViewIds.vReceiverError;
      TextView receiverError = ViewBindings.findChildViewById(rootView, id);
      if (receiverError == null) {
        break missingId;
      }

      id = ViewIds.vSecondaryActionButton;
      ButtonGhost secondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButton == null) {
        break missingId;
      }

      id = ViewIds.vSelectReceiverCountry;
      // Sender and receiver selectors share the SelectCountry type, as do the two MoneyInputs and
      // the two error TextViews, so each pair is told apart only by its id.
      SelectCountry selectReceiverCountry = ViewBindings.findChildViewById(rootView, id);
      if (selectReceiverCountry == null) {
        break missingId;
      }

      id = ViewIds.vSelectSenderCountry;
      SelectCountry selectSenderCountry = ViewBindings.findChildViewById(rootView, id);
      if (selectSenderCountry == null) {
        break missingId;
      }

      id = ViewIds.vSenderAmount;
      MoneyInput senderAmount = ViewBindings.findChildViewById(rootView, id);
      if (senderAmount == null) {
        break missingId;
      }

      id = ViewIds.vSenderError;
      TextView senderError = ViewBindings.findChildViewById(rootView, id);
      if (senderError == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; with three TextViews and four
      // plain Views among them, a transposed pair would still compile and hand out the wrong view.
      return new PrecalcBinding(rootView, actionButton, advantages, divider,
          dividerReceiverError, dividerSenderError, messageWithButton, receiveMessage,
          receiveMethods, receiveMethodsDivider, receiveMethodsIndicator, receiveMethodsTitle,
          receiverAmount, receiverError, secondaryActionButton, selectReceiverCountry,
          selectSenderCountry, senderAmount, senderError);
    }
    // Reached only through a break, this shared exit maps id to its resource name and throws a
    // NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PrecalcBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout has no root of its own, so a null parent would leave nowhere for its
    // children; the check throws before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_precalc_component, parent);
    // Binding against parent means getRoot later returns that same container.
    return PrecalcBinding.bind(parent);
  }
}
