/*
 * Binds an existing alert row, whose root must be a LinearLayout, to typed references for its text
 * and close image. bind is the only way to build one; it looks up each child in a fixed order and
 * either returns a complete binding or throws.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertBinding3 implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView text;

  public final ImageView closeImage;

  private AlertBinding3(LinearLayout rootView, TextView text,
      ImageView closeImage) {
    this.rootView = rootView;
    this.text = text;
    this.closeImage = closeImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The text is checked before the close image, so when both are absent the thrown message names
   * the text id.
   */
  public static AlertBinding3 bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.vAlertText;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vCloseAlert;
      ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      return new AlertBinding3((LinearLayout) rootView, text, closeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
