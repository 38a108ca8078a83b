/*
 * Binds a card-shaped note block rooted in a MaterialCardView with header, value and edit
 * TextViews. There is no inflate method, so callers must already have the inflated view tree and
 * pass its root to bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OperationNoteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView value;

  private OperationNoteBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView edit, @NonNull TextView header,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.edit = edit;
    this.header = header;
    this.value = value;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cardView is the root itself, so it and getRoot refer to the same card. If the root is not
      // a MaterialCardView, this cast throws ClassCastException before any child lookup.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // The lookups run edit, then header, then value, and only the first absent id reaches the
      // exception message.
      id = R.id.vOperationNoteEdit;
      TextView edit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.vOperationNoteHeader;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vOperationNoteValue;
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new OperationNoteBinding((MaterialCardView) rootView, cardView, edit, header, value);
    }
    // Reached only through a break, so id here is always one of the three note ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
