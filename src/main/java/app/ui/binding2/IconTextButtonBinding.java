/*
 * Binds an existing FrameLayout tree that holds a LinearLayout, an ImageView and a TextView under
 * fixed ids. Only bind is provided, so callers must already have the inflated views; it throws
 * with the name of the first id it cannot find.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class IconTextButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout vButton;

  @NonNull
  public final ImageView vIcon;

  @NonNull
  public final TextView vText;

  private IconTextButtonBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout vButton,
      @NonNull ImageView vIcon, @NonNull TextView vText) {
    this.rootView = rootView;
    this.vButton = vButton;
    this.vIcon = vIcon;
    this.vText = vText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order vButton, vIcon, vText; the first one that is absent ends the
      // block and is the one reported.
      id = R.id.vButton;
      LinearLayout vButton = ViewBindings.findChildViewById(rootView, id);
      if (vButton == null) {
        break missingId;
      }

      id = R.id.vIcon;
      ImageView vIcon = ViewBindings.findChildViewById(rootView, id);
      if (vIcon == null) {
        break missingId;
      }

      id = R.id.vText;
      TextView vText = ViewBindings.findChildViewById(rootView, id);
      if (vText == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a wrong root type surfaces only after all three
      // children are found.
      return new IconTextButtonBinding((FrameLayout) rootView, vButton, vIcon, vText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
