/*
 * Binds a LinearLayout-rooted layout to three views: a close image button, a phone-code list
 * component and a title. inflate creates the tree, adds it to the parent only if asked, and hands
 * it to bind. bind checks the three ids in order and returns the binding only when all three are
 * found; otherwise it throws, naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.PhoneCodesListComponent;
import com.zallavo.wallet.R;

public final class FragmentTorreFenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Typed as the phone-codes list component, so the view under this id must be that class for the
   * assignment to succeed.
   */
  @NonNull
  public final PhoneCodesListComponent countriesInput;

  @NonNull
  public final TextView title;

  private FragmentTorreFenBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView closeButton,
      @NonNull PhoneCodesListComponent countriesInput, @NonNull TextView title) {
    this.root = root;
    this.closeButton = closeButton;
    this.countriesInput = countriesInput;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTorreFenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is left to the flag check below.
    View root = inflater.inflate(R.layout.fragment_phone_countries_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorreFenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // Checks run close, then input, then title; the first missing one in that order is reported.
      id = R.id.vTorreFenClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vTorreFenInput;
      PhoneCodesListComponent countriesInput = ViewBindings.findChildViewById(rootView, id);
      if (countriesInput == null) {
        break missingId;
      }

      id = R.id.vTorreFenTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three children are found, so a wrong root
      // type fails here with ClassCastException.
      return new FragmentTorreFenBinding((LinearLayout) rootView, closeButton, countriesInput,
          title);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
