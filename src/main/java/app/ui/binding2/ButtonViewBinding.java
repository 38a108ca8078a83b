package app.ui.binding2;

import android.view.View;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding whose root is a single button.
 */
public final class ButtonViewBinding implements ViewBinding {
  @NotNull
  private final Button root;

  private ButtonViewBinding(@NotNull Button root) {
    this.root = root;
  }

  @Override
  @NotNull
  public Button getRoot() {
    return root;
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @return The binding; a null root throws a NullPointerException.
   */
  @NotNull
  public static ButtonViewBinding bind(@NotNull View root) {
    // The whole layout is one button, so there are no children to look up; a non-Button root
    // throws ClassCastException below.
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    return new ButtonViewBinding((Button) root);
  }
}
