/*
 * Binds views that are inflated straight into an existing parent, so the binding does not own a
 * root created from the layout. inflate adds the layout's views into parent and then binds parent
 * itself. Binding needs a first-line text view and an image view somewhere beneath the root. The
 * root field is therefore a plain View: whatever view bind received.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SingleLineItemBinding implements ViewBinding {
  /**
   * For bindings made by inflate this is the parent passed in, not a view created from the layout.
   */
  private final View rootView;

  public final TextView firstLine;

  public final ImageView image;

  private SingleLineItemBinding(View rootView, TextView firstLine,
      ImageView image) {
    this.rootView = rootView;
    this.firstLine = firstLine;
    this.image = image;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SingleLineItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent is required because the layout's views are added directly to it and it becomes the
    // binding root; there is no attachToParent choice.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // Inflates the layout into the parent and binds the parent itself.
    inflater.inflate(R.layout.layout_single_line_item, parent);
    // Because inflate with a non-null root attaches the new views, bind searches the parent's
    // whole subtree. A view already in parent with the same id may be found instead of the new
    // one.
    return bind(parent);
  }

  public static SingleLineItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.vFirstLine;
      TextView firstLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.vImage;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is not cast here, so bind accepts any view type as long as both children are
      // found beneath it.
      return new SingleLineItemBinding(rootView, firstLine, image);
    }
    // Only a break reaches here. A missing image, for example, yields a message ending in the
    // image id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
