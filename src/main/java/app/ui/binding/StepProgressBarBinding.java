/*
 * Holds the two ProgressStep views of the step progress bar layout. inflate attaches the layout to
 * the caller's parent and then binds that parent, so getRoot returns the parent. bind looks up
 * step one, then step two, and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ProgressStep;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StepProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressStep progressBarOne;

  @NonNull
  public final ProgressStep progressBarTwo;

  private StepProgressBarBinding(@NonNull View rootView, @NonNull ProgressStep progressBarOne,
      @NonNull ProgressStep progressBarTwo) {
    this.rootView = rootView;
    this.progressBarOne = progressBarOne;
    this.progressBarTwo = progressBarTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StepProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_step_progress_bar, parent);
    return StepProgressBarBinding.bind(parent);
  }

  @NonNull
  public static StepProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both fields share one type, so the ids alone decide which view becomes progressBarOne and
      // which progressBarTwo; swapping the ids would compile and reverse the steps.
      id = ViewIds.vStepProgressBarOne;
      ProgressStep progressBarOne = (ProgressStep) ViewBindings.findChildViewById(rootView, id);
      if (progressBarOne == null) {
        break missingId;
      }

      id = ViewIds.vStepProgressBarTwo;
      ProgressStep progressBarTwo = (ProgressStep) ViewBindings.findChildViewById(rootView, id);
      if (progressBarTwo == null) {
        break missingId;
      }

      return new StepProgressBarBinding(rootView, progressBarOne, progressBarTwo);
    }
    // Named from id, so if step one is absent the message names vStepProgressBarOne even when step
    // two is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
