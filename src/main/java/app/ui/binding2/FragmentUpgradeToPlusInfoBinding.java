/*
 * Binds a ConstraintLayout-rooted layout with two buttons and two text views, and exposes the root
 * a second time as content. inflate creates the tree detached, attaches it only when asked, and
 * hands it to bind. bind looks up the four children in order and throws naming the first missing
 * one. It then casts the root to provide content.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

/** Class to automate layout inflation */
public final class FragmentUpgradeToPlusInfoBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView limitTitle;

  @NonNull
  public final Button proceedButton;

  /**
   * The parameter order differs from the field order, with content last, so any call must pass
   * arguments in this order and not in declaration order.
   */
  private FragmentUpgradeToPlusInfoBinding(@NonNull ConstraintLayout root,
      @NonNull Button closeButton, @NonNull TextView description, @NonNull TextView limitTitle,
      @NonNull Button proceedButton, @NonNull ConstraintLayout content) {
    this.root = root;
    this.closeButton = closeButton;
    this.description = description;
    this.limitTitle = limitTitle;
    this.proceedButton = proceedButton;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentUpgradeToPlusInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because attachment is done through addView
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_upgrade_to_plus_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeToPlusInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a failed check leaves it on the missing view. If only
    // the proceed button is absent, the message names R.id.vProceed.
    missingId: {
      id = R.id.vClose;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vGetLimitTitle;
      TextView limitTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limitTitle == null) {
        break missingId;
      }

      id = R.id.vProceed;
      Button proceedButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed, so a wrong root type throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // content and root are the same object, passed in the last and first positions.
      return new FragmentUpgradeToPlusInfoBinding((ConstraintLayout) rootView, closeButton,
          description, limitTitle, proceedButton, content);
    }
    // Reached only through a break. It converts the missing id into a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
