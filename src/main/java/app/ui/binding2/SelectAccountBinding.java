/*
 * Binds a list item with two text views inside a ConstraintLayout root. inflate builds it from its
 * item layout, and bind resolves both text views, vItemSelectName first and then
 * vItemSelectWarning.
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

public final class SelectAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vItemSelectName;

  @NonNull
  public final TextView vItemSelectWarning;

  private SelectAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vItemSelectName, @NonNull TextView vItemSelectWarning) {
    this.rootView = rootView;
    this.vItemSelectName = vItemSelectName;
    this.vItemSelectWarning = vItemSelectWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAccountBinding bind(@NonNull View rootView) {
    // Holds the ID being searched. When the block is left early it names the missing view, so a
    // root lacking only vItemSelectWarning reports that ID.
    int id;
    missingId: {
      id = R.id.vItemSelectName;
      TextView vItemSelectName = ViewBindings.findChildViewById(rootView, id);
      if (vItemSelectName == null) {
        break missingId;
      }

      id = R.id.vItemSelectWarning;
      TextView vItemSelectWarning = ViewBindings.findChildViewById(rootView, id);
      if (vItemSelectWarning == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after both lookups succeed, so a missing child
      // is reported before a wrong root type.
      return new SelectAccountBinding((ConstraintLayout) rootView, vItemSelectName,
          vItemSelectWarning);
    }
    // Reached only through break, where id is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
