/*
 * Binds an update-blocker screen under a ConstraintLayout root. It holds header and body texts, an
 * info LinearLayout and a proceed Button. inflate builds the tree from fragment_update_blocker,
 * attaches it if asked, and passes it to bind. bind finds the four children in order and wraps
 * them with the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdateBlockerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vHeader;

  /**
   * Only the container is bound; views inside it are reached through it, not through fields here.
   */
  @NonNull
  public final LinearLayout vInfo;

  @NonNull
  public final Button vProceed;

  @NonNull
  public final TextView vText;

  private UpdateBlockerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView vHeader, @NonNull final LinearLayout vInfo,
      @NonNull final Button vProceed, @NonNull final TextView vText) {
    this.rootView = rootView;
    this.vHeader = vHeader;
    this.vInfo = vInfo;
    this.vProceed = vProceed;
    this.vText = vText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateBlockerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing attach as false lets the parent supply layout params; the view is attached
    // separately below, and only when requested.
    final View root = inflater.inflate(R.layout.fragment_update_blocker, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateBlockerBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.vHeader;
      final TextView vHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vHeader == null) {
        break missingId;
      }

      id = R.id.vInfo;
      // The view with this id must be a LinearLayout; any other container type fails this cast
      // with ClassCastException.
      final LinearLayout vInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vInfo == null) {
        break missingId;
      }

      id = R.id.vProceed;
      final Button vProceed = (Button) ViewBindings.findChildViewById(rootView, id);
      if (vProceed == null) {
        break missingId;
      }

      id = R.id.vText;
      final TextView vText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new UpdateBlockerBinding((ConstraintLayout) rootView, vHeader, vInfo, vProceed, vText);
    }
    // For example, if vProceed and vText are both absent, id is R.id.vProceed here, since the
    // button is looked up first.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
