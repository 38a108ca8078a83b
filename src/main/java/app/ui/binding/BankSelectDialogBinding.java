/*
 * Wraps the views of the bank selection dialog layout in typed fields, so callers need no id
 * lookups of their own. inflate delegates to inflateAttached, which inflates the layout and passes
 * the resulting root to bind. bind resolves the close icon, input field, list and title under that
 * root and builds an instance only when all four exist. The root must be a LinearLayout, because
 * bind casts it to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.LargeInputField;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class BankSelectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LargeInputField input;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private BankSelectDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView close,
      @NonNull LargeInputField input, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.input = input;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankSelectDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each failed lookup breaks out with id still set to the view just searched, and the code
    // after the block reads that id. The lookup order therefore decides which id is reported when
    // several views are absent.
    missingId: {
      id = ViewIds.vSelectBankClose;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.vSelectBankInput;
      LargeInputField input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.vSelectBankRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.vSelectBankTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated layout's root is not a LinearLayout,
      // even when all four children were found.
      return new BankSelectDialogBinding((LinearLayout) rootView, close, input, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BankSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false returns a detached root, which the caller must add to a
    // hierarchy itself.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static BankSelectDialogBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root can receive layout params from it, but attaching is left to
    // the next step. With attachToParent true, parent must not be null, or addView fails.
    View root = inflater.inflate(ResourceLayouts.dialog_bank_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
