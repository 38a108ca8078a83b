/*
 * Binds the note-editing screen from fragment_note_edit, whose top view is a CoordinatorLayout
 * exposed both by getRoot and by the coordinator field. bind casts the root first, then finds the
 * error view, header, proceed button, scroll container and large input field by id, in that order.
 * inflate only inflates the layout and delegates to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;

public final class NoteEditBinding implements ViewBinding {

  @NonNull private final CoordinatorLayout root;

  /**
   * Same object as root; it gives callers the coordinator under its own name without calling
   * getRoot.
   */
  @NonNull public final CoordinatorLayout coordinator;

  @NonNull public final ErrorComponent error;

  @NonNull public final Header header;

  @NonNull public final ButtonPrimary proceed;

  @NonNull public final NestedScrollView scroll;

  @NonNull public final LargeInputField text;

  private NoteEditBinding(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout coordinator, @NonNull ErrorComponent error,
      @NonNull Header header, @NonNull ButtonPrimary proceed, @NonNull NestedScrollView scroll,
      @NonNull LargeInputField text) {
    this.root = root;
    this.coordinator = coordinator;
    this.error = error;
    this.header = header;
    this.proceed = proceed;
    this.scroll = scroll;
    this.text = text;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static NoteEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before any id is checked. No break can happen here, because id is not
      // yet set.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vNoteEditError;
      ErrorComponent error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.vNoteEditHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vNoteEditProceed;
      ButtonPrimary proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.vNoteEditScroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.vNoteEditText;
      LargeInputField text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is cast a second time for root, so both arguments are the same instance.
      return new NoteEditBinding((CoordinatorLayout) rootView, coordinator, error, header, proceed,
          scroll, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_note_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
