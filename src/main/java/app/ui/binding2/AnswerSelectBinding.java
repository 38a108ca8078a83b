/*
 * Binds a screen made of a title text and a RecyclerView of answers under a LinearLayout root. It
 * can inflate that screen or take one already inflated. inflate builds the tree from
 * fragment_answer_select, attaches it to the parent if asked, then passes it to bind. bind finds
 * each child and wraps them with the root in a new instance.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnswerSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView vAnswersList;

  @NonNull
  public final TextView vAnswersTitle;

  private AnswerSelectBinding(@NonNull final LinearLayout rootView,
      @NonNull final RecyclerView vAnswersList, @NonNull final TextView vAnswersTitle) {
    this.rootView = rootView;
    this.vAnswersList = vAnswersList;
    this.vAnswersTitle = vAnswersTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerSelectBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing attach as false here still lets the parent supply layout params; the view is
    // attached separately below, and only when requested.
    final View root = inflater.inflate(R.layout.fragment_answer_select, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerSelectBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.vAnswersList;
      final RecyclerView vAnswersList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (vAnswersList == null) {
        break missingId;
      }

      id = R.id.vAnswersTitle;
      final TextView vAnswersTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vAnswersTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new AnswerSelectBinding((LinearLayout) rootView, vAnswersList, vAnswersTitle);
    }
    // If both children are absent, id is R.id.vAnswersList here, since the list is checked first,
    // so only the list is named.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
