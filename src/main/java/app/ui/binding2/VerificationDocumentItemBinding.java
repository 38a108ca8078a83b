/*
 * Binds item_verification_document, a ConstraintLayout row with a title, a description, a dot and
 * a line view. inflate creates the row and passes it to bind, which resolves the four children in
 * order. If a child is absent, bind throws and names the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class VerificationDocumentItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView documentDescription;

  public final TextView documentDot;

  /**
   * Typed as plain View, so only View methods such as visibility are available on it without a
   * cast.
   */
  public final View documentLine;

  public final TextView documentTitle;

  private VerificationDocumentItemBinding(ConstraintLayout root, TextView documentDescription,
      TextView documentDot, View documentLine, TextView documentTitle) {
    this.root = root;
    this.documentDescription = documentDescription;
    this.documentDot = documentDot;
    this.documentLine = documentLine;
    this.documentTitle = documentTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * parent supplies layout parameters but is not attached to during inflation. The row is added to
   * parent only when attachToParent is true, and parent must then be non-null.
   */
  public static VerificationDocumentItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_verification_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VerificationDocumentItemBinding bind(View rootView) {

    int id;
    missingId: {
      // Lookup order is description, dot, line, title, and the label exits on the first null, so a
      // row missing both dot and title reports vVerificationDocumentDot.
      id = R.id.vVerificationDocumentDescription;
      TextView documentDescription = ViewBindings.findChildViewById(rootView, id);
      if (documentDescription == null) {
        break missingId;
      }

      id = R.id.vVerificationDocumentDot;
      TextView documentDot = ViewBindings.findChildViewById(rootView, id);
      if (documentDot == null) {
        break missingId;
      }

      id = R.id.vVerificationDocumentLine;
      View documentLine = ViewBindings.findChildViewById(rootView, id);
      if (documentLine == null) {
        break missingId;
      }

      id = R.id.vVerificationDocumentTitle;
      TextView documentTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a ConstraintLayout.
      return new VerificationDocumentItemBinding((ConstraintLayout) rootView, documentDescription,
          documentDot, documentLine, documentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
