/*
 * Binds the general bottom sheet dialog layout to two buttons and a text view under a
 * ConstraintLayout root. inflate creates the tree detached, optionally adds it to the parent, and
 * then calls bind. bind looks up vEndButton, vStartButton and vText in that order.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class GeneralBottomSheetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by the generic vEndButton id; findChildViewById returns the first descendant carrying
   * that id, so a duplicate id in the layout would bind whichever one it reaches first.
   */
  public final Button endButton;

  public final Button startButton;

  public final TextView text;

  private GeneralBottomSheetBinding(ConstraintLayout rootView, Button endButton,
      Button startButton, TextView text) {
    this.rootView = rootView;
    this.endButton = endButton;
    this.startButton = startButton;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GeneralBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_general_bottom_sheet_dialog, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GeneralBottomSheetBinding bind(View rootView) {
    // Any missing view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      id = R.id.vEndButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.vStartButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.vText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Example: a layout that lacks vStartButton leaves the block with id equal to vStartButton,
      // so vText is never searched and the message names vStartButton.
      return new GeneralBottomSheetBinding((ConstraintLayout) rootView, endButton, startButton,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
