/*
 * Binds an existing LinearLayout that contains a placeholder text view. There is no inflate, so
 * bind receives the view, reuses it as container and finds the text by vPlaceHolderText.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlaceHolderBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView placeHolderText;

  private PlaceHolderBinding2(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull TextView placeHolderText) {
    this.root = root;
    this.container = container;
    this.placeHolderText = placeHolderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlaceHolderBinding2 bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // container is the root view itself, cast to LinearLayout, so root and container are one
      // object; a root of another type throws ClassCastException here, before the text lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.vPlaceHolderText;
      TextView placeHolderText = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderText == null) {
        break missingId;
      }

      return new PlaceHolderBinding2((LinearLayout) rootView, container, placeHolderText);
    }
    // Only vPlaceHolderText can be reported, as it is the sole id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
