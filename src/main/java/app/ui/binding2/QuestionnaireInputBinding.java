/*
 * Binds the item_questionnaire_input layout, a FrameLayout holding a single LargeInputField, so
 * the field can be reached without a search each time. inflate creates the tree and passes it to
 * bind, which fails with the id's resource name if the field is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuestionnaireInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LargeInputField vQuestionnaireInput;

  private QuestionnaireInputBinding(@NonNull FrameLayout rootView,
      @NonNull LargeInputField vQuestionnaireInput) {
    this.rootView = rootView;
    this.vQuestionnaireInput = vQuestionnaireInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from adding the item while layout parameters from parent still
    // apply; addView below is used only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_questionnaire_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireInputBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // With one lookup the block has a single exit by break, so the exception thrown below always
    // names vQuestionnaireInput.
    missingId: {
      id = R.id.vQuestionnaireInput;
      LargeInputField vQuestionnaireInput = ViewBindings.findChildViewById(rootView, id);
      if (vQuestionnaireInput == null) {
        break missingId;
      }

      return new QuestionnaireInputBinding((FrameLayout) rootView, vQuestionnaireInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
