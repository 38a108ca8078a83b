/*
 * Holds the title and description text views of the fragment_forbidden_country layout, rooted at a
 * LinearLayout. inflate builds the tree, attaches it to the parent only on request and passes it
 * to bind. bind searches for the description first, then the title, and builds the binding only
 * when both exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ObveNixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vErrorDescription;

  @NonNull
  public final TextView vErrorTitle;

  /**
   * Both fields are TextView, so swapping the two arguments would still compile; the order here
   * matches the order in which bind passes them.
   */
  private ObveNixBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vErrorDescription, @NonNull TextView vErrorTitle) {
    this.rootView = rootView;
    this.vErrorDescription = vErrorDescription;
    this.vErrorTitle = vErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObveNixBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forbidden_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObveNixBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // A missing description stops the search before the title is looked for, so at most one
    // missing id is ever reported.
    missingId: {
      id = R.id.vErrorDescription;
      TextView vErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (vErrorDescription == null) {
        break missingId;
      }

      id = R.id.vErrorTitle;
      TextView vErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (vErrorTitle == null) {
        break missingId;
      }

      return new ObveNixBinding((LinearLayout) rootView, vErrorDescription, vErrorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
