/*
 * Wraps the passcode-change success layout so callers reach its done button, result image and
 * result text through typed fields instead of repeated id lookups. Callers either call inflate,
 * which builds the layout and then binds it, or call bind on a view they already hold. Both paths
 * end in bind, which checks that each required child exists before building the object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangePassCodeSuccessBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ButtonPrimary doneButton;

  public final ImageView resultImage;

  public final TextView resultText;

  /**
   * Holds the same ConstraintLayout as rootView, so getRoot() and this field return one object.
   */
  public final ConstraintLayout rootLayout;

  private ChangePassCodeSuccessBinding(ConstraintLayout rootView, ButtonPrimary doneButton,
      ImageView resultImage, TextView resultText, ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.resultImage = resultImage;
    this.resultText = resultText;
    this.rootLayout = rootLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChangePassCodeSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params; attaching is
    // a separate addView step, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_passcode_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ChangePassCodeSuccessBinding.bind(root);
  }

  public static ChangePassCodeSuccessBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, and id always
    // holds the id of the lookup that failed, so the message names the first missing view in
    // lookup order.
    missingId: {
      id = R.id.vChangePassCodeSuccessDone;
      ButtonPrimary doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      id = R.id.vChangePassCodeSuccessResultImage;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }
      id = R.id.vChangePassCodeSuccessText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }
      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all three children were found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new ChangePassCodeSuccessBinding(rootLayout, doneButton, resultImage, resultText, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
