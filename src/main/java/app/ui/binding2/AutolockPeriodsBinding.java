/*
 * Holds typed references to the views of the autolock period selection layout. inflate builds the
 * view tree from fragment_autolock_period_selection and hands its root to bind. bind looks up the
 * close button, description, period list and title by id and keeps them in final fields. Each
 * method either returns a binding with every field set or throws, so callers never see a partly
 * filled binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.component.RadioListComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AutolockPeriodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final RadioListComponent periodList;

  @NonNull
  public final TextView title;

  private AutolockPeriodsBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView closeButton, @NonNull TextView description,
      @NonNull RadioListComponent periodList, @NonNull TextView title) {
    this.root = root;
    this.closeButton = closeButton;
    this.description = description;
    this.periodList = periodList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AutolockPeriodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets the parent supply layout parameters during
    // inflation while attachment stays under the caller's control; parent must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_autolock_period_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutolockPeriodsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.vAutolockPeriodsClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vAutolockPeriodsDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vAutolockPeriodsItems;
      RadioListComponent periodList = ViewBindings.findChildViewById(rootView, id);
      if (periodList == null) {
        break missingId;
      }

      id = R.id.vAutolockPeriodsTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AutolockPeriodsBinding((ConstraintLayout) rootView, closeButton, description,
          periodList, title);
    }
    // Turns the numeric id of the first view not found into its resource name for the message;
    // lookups run in the order above, so with both the close button and the title absent only the
    // close button is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
