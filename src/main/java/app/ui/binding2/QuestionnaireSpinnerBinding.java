/*
 * Binds a FrameLayout item holding one required spinner button. inflate builds the item layout and
 * passes it to bind. bind checks that the spinner exists and throws an exception naming its id if
 * it does not.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallavo.ui.widget.ButtonSpinner;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuestionnaireSpinnerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ButtonSpinner questionnaireSpinner;

  private QuestionnaireSpinnerBinding(FrameLayout rootView, ButtonSpinner questionnaireSpinner) {
    this.rootView = rootView;
    this.questionnaireSpinner = questionnaireSpinner;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static QuestionnaireSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is a separate addView
    // call, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_questionnaire_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return QuestionnaireSpinnerBinding.bind(root);
  }

  public static QuestionnaireSpinnerBinding bind(View rootView) {
    // Only one child is required, so the id constant is used directly rather than tracked in a
    // variable for the error path.
    ButtonSpinner questionnaireSpinner = ViewBindings.findChildViewById(rootView, R.id.vQuestionnaireSpinner);
    if (questionnaireSpinner == null) {
      String missingId = rootView.getResources().getResourceName(R.id.vQuestionnaireSpinner);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs after the lookup, so a missing spinner is reported before a wrong root type
    // would be.
    return new QuestionnaireSpinnerBinding((FrameLayout) rootView, questionnaireSpinner);
  }
}
