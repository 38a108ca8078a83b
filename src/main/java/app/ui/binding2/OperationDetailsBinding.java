/*
 * Binds a layout of key and value text pairs for id, status, sender, receiver, and the from and to
 * amounts, under a LinearLayout root. Four of those pairs also have a LinearLayout container
 * field. bind is the only way to build it. It resolves all sixteen child views in a fixed order,
 * then either returns a binding holding every one or throws naming the first id not found.
 * Containers are bound apart from their texts, so callers get a row's container as well as its key
 * and value.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class OperationDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Each of the four container fields is found by its own id. bind does not check that the
   * matching key and value texts actually lie inside it.
   */
  @NonNull
  public final LinearLayout fromAmountContainer;

  @NonNull
  public final TextView fromAmountKey;

  @NonNull
  public final TextView fromAmountValue;

  /**
   * The id and status pairs have no container field, only their key and value texts.
   */
  @NonNull
  public final TextView idKey;

  @NonNull
  public final TextView idValue;

  @NonNull
  public final LinearLayout receiverContainer;

  @NonNull
  public final TextView receiverKey;

  @NonNull
  public final TextView receiverValue;

  @NonNull
  public final LinearLayout senderContainer;

  @NonNull
  public final TextView senderKey;

  @NonNull
  public final TextView senderValue;

  @NonNull
  public final TextView statusKey;

  @NonNull
  public final TextView statusValue;

  @NonNull
  public final LinearLayout toAmountContainer;

  @NonNull
  public final TextView toAmountKey;

  @NonNull
  public final TextView toAmountValue;

  private OperationDetailsBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout fromAmountContainer, @NonNull TextView fromAmountKey,
      @NonNull TextView fromAmountValue, @NonNull TextView idKey, @NonNull TextView idValue,
      @NonNull LinearLayout receiverContainer, @NonNull TextView receiverKey,
      @NonNull TextView receiverValue, @NonNull LinearLayout senderContainer,
      @NonNull TextView senderKey, @NonNull TextView senderValue, @NonNull TextView statusKey,
      @NonNull TextView statusValue, @NonNull LinearLayout toAmountContainer,
      @NonNull TextView toAmountKey, @NonNull TextView toAmountValue) {
    this.root = root;
    this.fromAmountContainer = fromAmountContainer;
    this.fromAmountKey = fromAmountKey;
    this.fromAmountValue = fromAmountValue;
    this.idKey = idKey;
    this.idValue = idValue;
    this.receiverContainer = receiverContainer;
    this.receiverKey = receiverKey;
    this.receiverValue = receiverValue;
    this.senderContainer = senderContainer;
    this.senderKey = senderKey;
    this.senderValue = senderValue;
    this.statusKey = statusKey;
    this.statusValue = statusValue;
    this.toAmountContainer = toAmountContainer;
    this.toAmountKey = toAmountKey;
    this.toAmountValue = toAmountValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OperationDetailsBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up; it is named in the error if that view is missing.
    int id;
    // Lookups follow field order and stop at the first gap. With vOperationIdKey and
    // vOperationStatusValue both missing, the search ends at the id key and only that name is
    // reported. Each lookup searches the tree below rootView on its own.
    missingId: {
      id = R.id.vOperationFromAmountContainer;
      // The declared LinearLayout is an unchecked cast on the generic lookup. A view of another
      // class under this id throws ClassCastException on assignment, not the missing-view error.
      LinearLayout fromAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromAmountContainer == null) {
        break missingId;
      }

      id = R.id.vOperationFromAmountKey;
      TextView fromAmountKey = ViewBindings.findChildViewById(rootView, id);
      if (fromAmountKey == null) {
        break missingId;
      }

      id = R.id.vOperationFromAmountValue;
      TextView fromAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (fromAmountValue == null) {
        break missingId;
      }

      id = R.id.vOperationIdKey;
      TextView idKey = ViewBindings.findChildViewById(rootView, id);
      if (idKey == null) {
        break missingId;
      }

      id = R.id.vOperationIdValue;
      TextView idValue = ViewBindings.findChildViewById(rootView, id);
      if (idValue == null) {
        break missingId;
      }

      id = R.id.vOperationReceiverContainer;
      LinearLayout receiverContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiverContainer == null) {
        break missingId;
      }

      id = R.id.vOperationReceiverKey;
      TextView receiverKey = ViewBindings.findChildViewById(rootView, id);
      if (receiverKey == null) {
        break missingId;
      }

      id = R.id.vOperationReceiverValue;
      TextView receiverValue = ViewBindings.findChildViewById(rootView, id);
      if (receiverValue == null) {
        break missingId;
      }

      id = R.id.vOperationSenderContainer;
      LinearLayout senderContainer = ViewBindings.findChildViewById(rootView, id);
      if (senderContainer == null) {
        break missingId;
      }

      id = R.id.vOperationSenderKey;
      TextView senderKey = ViewBindings.findChildViewById(rootView, id);
      if (senderKey == null) {
        break missingId;
      }

      id = R.id.vOperationSenderValue;
      TextView senderValue = ViewBindings.findChildViewById(rootView, id);
      if (senderValue == null) {
        break missingId;
      }

      id = R.id.vOperationStatusKey;
      TextView statusKey = ViewBindings.findChildViewById(rootView, id);
      if (statusKey == null) {
        break missingId;
      }

      id = R.id.vOperationStatusValue;
      TextView statusValue = ViewBindings.findChildViewById(rootView, id);
      if (statusValue == null) {
        break missingId;
      }

      id = R.id.vOperationToAmountContainer;
      LinearLayout toAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (toAmountContainer == null) {
        break missingId;
      }

      id = R.id.vOperationToAmountKey;
      TextView toAmountKey = ViewBindings.findChildViewById(rootView, id);
      if (toAmountKey == null) {
        break missingId;
      }

      id = R.id.vOperationToAmountValue;
      TextView toAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (toAmountValue == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Most of them share the TextView
      // type, so swapping two, such as senderValue and receiverValue, would still compile but bind
      // the wrong views. The cast throws ClassCastException if the root is not a LinearLayout.
      return new OperationDetailsBinding((LinearLayout) rootView, fromAmountContainer,
          fromAmountKey, fromAmountValue, idKey, idValue, receiverContainer, receiverKey,
          receiverValue, senderContainer, senderKey, senderValue, statusKey, statusValue,
          toAmountContainer, toAmountKey, toAmountValue);
    }
    // getResourceName gives the full name in the form package:type/entry, so the message shows
    // which id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
