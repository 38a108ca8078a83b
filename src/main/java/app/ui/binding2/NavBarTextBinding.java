package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code fragment_text} layout file.
 */
public final class NavBarTextBinding implements ViewBinding {
  @NotNull
  private final LinearLayout root;

  @NotNull
  public final ZallavoNavigationBar navBar;

  @NotNull
  public final TextView text;

  private NavBarTextBinding(@NotNull LinearLayout root, @NotNull ZallavoNavigationBar navBar,
      @NotNull TextView text) {
    this.root = root;
    this.navBar = navBar;
    this.text = text;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    return root;
  }
  /**
   * Inflates detached, then adds root to parent only if attachToParent is true, so getRoot is the
   * layout's LinearLayout. A null parent with attachToParent true throws NullPointerException.
   */
  @NotNull
  public static NavBarTextBinding inflate(@NotNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static NavBarTextBinding bind(@NotNull View root) {
    int id;
    missingId: {
      id = R.id.vNavBar;
      View vNavBar = ViewBindings.findChildViewById(root, id);
      if (vNavBar == null) {
        break missingId;
      }
      // Cast right after lookup: a view under vNavBar that is not a ZallavoNavigationBar throws
      // ClassCastException before vText is searched.
      ZallavoNavigationBar navBar = (ZallavoNavigationBar) vNavBar;
      id = R.id.vText;
      View vText = ViewBindings.findChildViewById(root, id);
      if (vText == null) {
        break missingId;
      }
      TextView text = (TextView) vText;

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new NavBarTextBinding((LinearLayout) root, navBar, text);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
