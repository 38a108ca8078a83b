/*
 * Gives typed access to a result screen whose root is a ConstraintLayout, holding an amount text,
 * a result image, title and description texts and a done button. inflate builds the layout
 * unattached and passes it to bind. bind finds the five children in order and builds the binding,
 * or throws a NullPointerException naming the first id that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DalviRelNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView resultDescription;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final TextView resultTitle;

  private DalviRelNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amount, @NonNull Button doneButton, @NonNull TextView resultDescription,
      @NonNull ImageView resultImage, @NonNull TextView resultTitle) {
    this.rootView = rootView;
    this.amount = amount;
    this.doneButton = doneButton;
    this.resultDescription = resultDescription;
    this.resultImage = resultImage;
    this.resultTitle = resultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DalviRelNotificationBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the returned view is the new layout's own root, and
    // it is attached below only on request.
    View root = inflater.inflate(R.layout.fragment_invite_payment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DalviRelNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search so the throw after the block can name whichever lookup
      // broke out; when every view is present it is never read.
      id = R.id.vAmount;
      TextView amount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.vDone;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.vResultDescription;
      TextView resultDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDescription == null) {
        break missingId;
      }

      id = R.id.vResultImage;
      ImageView resultImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.vResultTitle;
      TextView resultTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; any other root type throws
      // ClassCastException even though all children were found.
      return new DalviRelNotificationBinding((ConstraintLayout) rootView, amount, doneButton,
          resultDescription, resultImage, resultTitle);
    }
    // Every failing id produces the same message shape; a missing vDone, for instance, yields the
    // fixed text followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
