/*
 * Holds typed references to the root and three child views of one layout. inflate builds the view
 * tree and hands it to bind, which looks up each required child by ID in a fixed order and either
 * builds the binding or throws naming the first ID it could not find. Instances come only from
 * bind, since the constructor is private.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.RadioListComponent;
import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code fragment_change_dark_mode} layout file.
 */
public final class ChangeDarkModeBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout root;

  @NotNull
  public final AppCompatImageView close;

  @NotNull
  public final RadioListComponent items;

  @NotNull
  public final TextView title;

  private ChangeDarkModeBinding(@NotNull ConstraintLayout root,
      @NotNull AppCompatImageView close, @NotNull RadioListComponent items,
      @NotNull TextView title) {
    this.root = root;
    this.close = close;
    this.items = items;
    this.title = title;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return root;
  }
  @NotNull
  public static ChangeDarkModeBinding inflate(@NotNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching lets the parent supply layout parameters for the
    // root. Attachment, when asked for, is done separately by addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @param root Top-level view of the binding's associated layout file.
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static ChangeDarkModeBinding bind(@NotNull View root) {
    int id;
    // id always holds the ID being searched, so after a break it names the child that was missing.
    // For example, a layout without vChangeDarkModeItems breaks at the second check, and the
    // message names that ID.
    missingId: {
      id = R.id.vChangeDarkModeClose;
      View close = ViewBindings.findChildViewById(root, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.vChangeDarkModeItems;
      View items = ViewBindings.findChildViewById(root, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.vChangeDarkModeTitle;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      // Casts happen only after all three lookups succeed, so a view of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new ChangeDarkModeBinding((ConstraintLayout) root, (AppCompatImageView) close, (RadioListComponent) items, (TextView) title);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
