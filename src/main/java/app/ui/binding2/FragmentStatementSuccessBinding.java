/*
 * Binds the fragment_statement_success layout, whose ConstraintLayout root is exposed both through
 * getRoot and through the public root field, alongside a button, an image and two text views. bind
 * casts the root first, then finds the other four views by id and throws on the first one that is
 * absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class FragmentStatementSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button vDone;

  @NonNull
  public final ImageView vResultImage;

  @NonNull
  public final TextView vSuccessExplanation;

  @NonNull
  public final TextView vSuccessText;

  private FragmentStatementSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull Button vDone, @NonNull ImageView vResultImage,
      @NonNull TextView vSuccessExplanation, @NonNull TextView vSuccessText) {
    this.rootView = rootView;
    this.root = root;
    this.vDone = vDone;
    this.vResultImage = vResultImage;
    this.vSuccessExplanation = vSuccessExplanation;
    this.vSuccessText = vSuccessText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatementSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true for attachToParent requires a non-null parent, because addView is called on it
    // after inflating with false.
    View root = inflater.inflate(R.layout.fragment_statement_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatementSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException even when
      // every child is present. No id lookup is needed, because this field is the root itself.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.vDone;
      Button vDone = ViewBindings.findChildViewById(rootView, id);
      if (vDone == null) {
        break missingId;
      }

      id = R.id.vResultImage;
      ImageView vResultImage = ViewBindings.findChildViewById(rootView, id);
      if (vResultImage == null) {
        break missingId;
      }

      id = R.id.vSuccessExplanation;
      TextView vSuccessExplanation = ViewBindings.findChildViewById(rootView, id);
      if (vSuccessExplanation == null) {
        break missingId;
      }

      id = R.id.vSuccessText;
      TextView vSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (vSuccessText == null) {
        break missingId;
      }

      // root fills both the rootView and the root parameters.
      return new FragmentStatementSuccessBinding(root, root, vDone,
          vResultImage, vSuccessExplanation, vSuccessText);
    }
    // After a break, id is the id that was not found; for example, it is R.id.vDone when the
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
