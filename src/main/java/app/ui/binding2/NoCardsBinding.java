/*
 * Binds the no-cards layout, which is inflated straight into a caller-supplied parent rather than
 * as a separate tree, and the binding's root is that parent. bind then finds the baseline
 * guideline, description, issue-cards button and title among the parent's children.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoCardsBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final Guideline baseline;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button issueCardsButton;

  @NonNull
  public final TextView title;

  private NoCardsBinding(@NonNull View root, @NonNull Guideline baseline,
      @NonNull TextView description, @NonNull Button issueCardsButton, @NonNull TextView title) {
    this.root = root;
    this.baseline = baseline;
    this.description = description;
    this.issueCardsButton = issueCardsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static NoCardsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so there is no attachToParent
    // choice here, and parent must not be null, which the check above enforces.
    inflater.inflate(R.layout.layout_no_cards, parent);
    // Binding against parent rather than a returned child is why root is typed as a plain View and
    // why getRoot returns the container the caller passed in.
    return bind(parent);
  }

  @NonNull
  public static NoCardsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.vBaseline;
      Guideline baseline = ViewBindings.findChildViewById(rootView, id);
      if (baseline == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vIssueCards;
      Button issueCardsButton = ViewBindings.findChildViewById(rootView, id);
      if (issueCardsButton == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as long as the four ids are found
      // beneath it.
      return new NoCardsBinding(rootView, baseline, description, issueCardsButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
