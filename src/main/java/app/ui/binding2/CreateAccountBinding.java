/*
 * Binds the create-account layout, exposing a RecyclerView of currencies and a navigation bar
 * under a LinearLayout root. inflate creates the tree, attaches it only on request, then delegates
 * to bind, which requires both children and throws naming whichever it fails to find first.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class CreateAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView currenciesList;

  @NonNull
  public final ZallavoNavigationBar navBar;

  private CreateAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView currenciesList, @NonNull ZallavoNavigationBar navBar) {
    this.rootView = rootView;
    this.currenciesList = currenciesList;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must not be null, because addView is called on it below;
    // with false, parent may be null and only feeds layout parameters.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // vCurrencies is checked before vNavBar, so if both are missing the message names vCurrencies.
    missingId: {
      id = R.id.vCurrencies;
      RecyclerView currenciesList = ViewBindings.findChildViewById(rootView, id);
      if (currenciesList == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      // The root is not looked up by id; it is cast directly and becomes what getRoot returns.
      return new CreateAccountBinding((LinearLayout) rootView, currenciesList, navBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
