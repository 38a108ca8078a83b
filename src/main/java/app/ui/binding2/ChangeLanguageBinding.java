/*
 * Holds direct references to the close icon, radio list and title of the fragment_change_language
 * layout under a ConstraintLayout root. inflate builds the view tree and passes it to bind. bind
 * searches the root's children for each required id and constructs the binding only once all three
 * are present. A caller may also pass a view it inflated some other way straight to bind. Either
 * way, the fields are fixed for the binding's life.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.component.RadioListComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangeLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView vChangeLanguageClose;

  @NonNull
  public final RadioListComponent vChangeLanguageItems;

  @NonNull
  public final TextView vChangeLanguageTitle;

  private ChangeLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView vChangeLanguageClose,
      @NonNull RadioListComponent vChangeLanguageItems, @NonNull TextView vChangeLanguageTitle) {
    this.rootView = rootView;
    this.vChangeLanguageClose = vChangeLanguageClose;
    this.vChangeLanguageItems = vChangeLanguageItems;
    this.vChangeLanguageTitle = vChangeLanguageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With false, the parent supplies layout parameters for the root without the root being added
    // to it, so one inflate call serves both values of attachToParent.
    View root = inflater.inflate(R.layout.fragment_change_language, parent, false);
    if (attachToParent) {
      // addView runs before bind, so a bind failure leaves the root already attached to the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLanguageBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Checks run in the order close, items, title; the first one that is absent sets id and leaves
    // the block, so later ids are never searched.
    missingId: {
      id = R.id.vChangeLanguageClose;
      AppCompatImageView vChangeLanguageClose = ViewBindings.findChildViewById(rootView, id);
      if (vChangeLanguageClose == null) {
        break missingId;
      }

      id = R.id.vChangeLanguageItems;
      RadioListComponent vChangeLanguageItems = ViewBindings.findChildViewById(rootView, id);
      if (vChangeLanguageItems == null) {
        break missingId;
      }

      id = R.id.vChangeLanguageTitle;
      TextView vChangeLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (vChangeLanguageTitle == null) {
        break missingId;
      }

      return new ChangeLanguageBinding((ConstraintLayout) rootView, vChangeLanguageClose,
          vChangeLanguageItems, vChangeLanguageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
