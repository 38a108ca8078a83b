/*
 * Wraps an item layout whose root is a LinearLayout holding a RadioView and a title TextView.
 * Unlike the merge-based bindings, inflate creates a fresh root, adds it to parent only when
 * asked, and binds against that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.RadioView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RadioView radioButton;

  public final TextView title;

  private RadioGroupBinding(LinearLayout rootView, RadioView radioButton,
      TextView title) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RadioGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, and attaching
    // manually afterwards lets bind receive the new root rather than parent.
    View root = inflater.inflate(ResourceLayouts.item_radio_group, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return RadioGroupBinding.bind(root);
  }

  public static RadioGroupBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.vRadioGroupButton;
      RadioView radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = ViewIds.vRadioGroupTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException after both children were found.
      return new RadioGroupBinding((LinearLayout) rootView, radioButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
