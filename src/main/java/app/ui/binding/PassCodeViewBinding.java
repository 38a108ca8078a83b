/*
 * Binds a layout of four plain views, ordered first to fourth, to typed fields. `inflate` attaches
 * the layout's views to a required parent and binds that parent as the root. `bind` finds each
 * view by id and throws with the missing id's resource name at the first one absent, so a returned
 * binding always holds four non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class PassCodeViewBinding implements ViewBinding {
  private final View rootView;

  public final View passCodeFirst;

  public final View passCodeFourth;

  public final View passCodeSecond;

  public final View passCodeThird;

  /**
   * The parameters run first, fourth, second, third. All are `View`, so the compiler cannot catch
   * a reordering, and the call in `bind` must pass them in this same sequence.
   */
  private PassCodeViewBinding(View rootView, View passCodeFirst,
      View passCodeFourth, View passCodeSecond, View passCodeThird) {
    this.rootView = rootView;
    this.passCodeFirst = passCodeFirst;
    this.passCodeFourth = passCodeFourth;
    this.passCodeSecond = passCodeSecond;
    this.passCodeThird = passCodeThird;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PassCodeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The parent is mandatory since the views are added into it and it becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_pass_code_view, parent);
    return bind(parent);
  }

  public static PassCodeViewBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookup follows the order of the constructor parameters. If both the second and third views
      // are absent, only the second's id is reported.
      id = ViewIds.vPassCodeFirst;
      View passCodeFirst = ViewBindings.findChildViewById(rootView, id);
      if (passCodeFirst == null) {
        break missingId;
      }

      id = ViewIds.vPassCodeFourth;
      View passCodeFourth = ViewBindings.findChildViewById(rootView, id);
      if (passCodeFourth == null) {
        break missingId;
      }

      id = ViewIds.vPassCodeSecond;
      View passCodeSecond = ViewBindings.findChildViewById(rootView, id);
      if (passCodeSecond == null) {
        break missingId;
      }

      id = ViewIds.vPassCodeThird;
      View passCodeThird = ViewBindings.findChildViewById(rootView, id);
      if (passCodeThird == null) {
        break missingId;
      }

      return new PassCodeViewBinding(rootView, passCodeFirst, passCodeFourth, passCodeSecond,
          passCodeThird);
    }
    // `id` holds the last assigned id, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
