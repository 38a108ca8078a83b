/*
 * Wraps a view that has already been inflated. bind finds a text view and a close icon below a
 * LinearLayout root and keeps them in public fields, while the root is reached through getRoot.
 * Only bind builds it, so the caller must supply that view itself.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class AlertBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView close;

  private AlertBinding2(@NonNull LinearLayout root, @NonNull TextView text,
      @NonNull ImageView close) {
    this.root = root;
    this.text = text;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlertBinding2 bind(@NonNull View rootView) {
    // id holds the view id being looked up; it is named in the error if that view is missing.
    int id;
    // Lookups run text first, then close, so if both are absent the message names vAlertText and
    // the close icon is never searched.
    missingId: {
      id = R.id.vAlertText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vCloseAlert;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new AlertBinding2((LinearLayout) rootView, text, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
