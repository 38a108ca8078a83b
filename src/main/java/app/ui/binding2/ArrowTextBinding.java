/*
 * Wraps an already inflated LinearLayout and looks up its ImageView and TextView children once, so
 * callers reach them through final fields instead of repeated searches. bind is the only way to
 * create an instance: it checks the children in a fixed order and either returns a complete
 * binding or throws.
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

public final class ArrowTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vArrow;

  @NonNull
  public final TextView vText;

  private ArrowTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView vArrow,
      @NonNull TextView vText) {
    this.rootView = rootView;
    this.vArrow = vArrow;
    this.vText = vText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrowTextBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookup is generic, so a view with this id that is not an ImageView fails at this
      // assignment with ClassCastException, not with the missing-view message.
      id = R.id.vArrow;
      ImageView vArrow = ViewBindings.findChildViewById(rootView, id);
      if (vArrow == null) {
        break missingId;
      }

      id = R.id.vText;
      TextView vText = ViewBindings.findChildViewById(rootView, id);
      if (vText == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ArrowTextBinding((LinearLayout) rootView, vArrow, vText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
