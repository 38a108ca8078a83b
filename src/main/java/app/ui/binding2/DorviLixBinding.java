/*
 * Gives typed access to the views in R.layout.fragment_plus_to_premium: two buttons, a title, a
 * description and an image. inflate builds that layout and passes the root to bind. bind checks
 * the five child ids in order and hands them, with the root cast to ConstraintLayout, to the
 * private constructor. The first id that is not found aborts binding with an exception naming it,
 * so bind never returns a partly filled binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DorviLixBinding implements ViewBinding {
  /**
   * getRoot returns this field, typed as ConstraintLayout because bind casts the given root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonPrimary doneButton;

  @NonNull
  public final ButtonGhost requestSupportButton;

  @NonNull
  public final TextView resultDescription;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final AppCompatImageView resultImage;

  private DorviLixBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonPrimary doneButton, @NonNull ButtonGhost requestSupportButton,
      @NonNull TextView resultDescription, @NonNull TextView resultTitle,
      @NonNull AppCompatImageView resultImage) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.requestSupportButton = requestSupportButton;
    this.resultDescription = resultDescription;
    this.resultTitle = resultTitle;
    this.resultImage = resultImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorviLixBinding bind(@NonNull View rootView) {
    int id;
    // The block label doubles as the error path: any break skips the return and falls through to
    // the code that reports the current id.
    missingId: {
      id = R.id.vDorviLixDone;
      ButtonPrimary doneButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.vDorviLixRequestSupport;
      ButtonGhost requestSupportButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (requestSupportButton == null) {
        break missingId;
      }

      id = R.id.vDorviLixResultDescription;
      TextView resultDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDescription == null) {
        break missingId;
      }

      id = R.id.vDorviLixResultTitle;
      TextView resultTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      // This id has no vDorviLix prefix, so the layout must declare it under exactly this
      // name.
      id = R.id.vResultImage;
      AppCompatImageView resultImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      return new DorviLixBinding((ConstraintLayout) rootView, doneButton, requestSupportButton,
          resultDescription, resultTitle, resultImage);
    }
    // getResourceName gives the full package:type/name form, so the message identifies the missing
    // view by its resource name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DorviLixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached; if attachToParent is true it is added afterwards and bind then
    // runs on the attached root, so an exception from bind leaves the view already added to
    // parent.
    View root = inflater.inflate(R.layout.fragment_plus_to_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DorviLixBinding.bind(root);
  }
}
