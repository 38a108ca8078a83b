/*
 * Turns the dialog_nps_rate_on_google_play layout into an object with four TextView fields under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind finds each child by id in a
 * fixed order and throws with the resource name of the first one that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class NpsRateOnGooglePlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endButton;

  @NonNull
  public final TextView startButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private NpsRateOnGooglePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endButton, @NonNull TextView startButton, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.endButton = endButton;
    this.startButton = startButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsRateOnGooglePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false means the new view gets no parent layout params and is not attached
    // anywhere; placing it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsRateOnGooglePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent, and that root is what bind expects. Attaching is then done by hand, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_nps_rate_on_google_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsRateOnGooglePlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The order of lookups is end button, start button, text, title. If several are missing, the
    // exception names the one that comes first in this order; for example, end button is reported
    // before title.
    missingId: {
      id = R.id.vRateOnGooglePlayEndButton;
      TextView endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.vRateOnGooglePlayStartButton;
      TextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.vRateOnGooglePlayText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vRateOnGooglePlayTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The top view of the layout must be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new NpsRateOnGooglePlayBinding((ConstraintLayout) rootView, endButton, startButton,
          text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
