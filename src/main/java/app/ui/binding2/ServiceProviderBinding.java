/*
 * Binds a screen with a close icon, a RecyclerView list and a loading ProgressBar under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which looks up the three
 * children in a fixed order. The binding is created only when all three exist; otherwise a
 * NullPointerException names the first absent ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ServiceProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView vServiceProviderClose;

  @NonNull
  public final RecyclerView vServiceProviderList;

  @NonNull
  public final ProgressBar vServiceProviderLoading;

  private ServiceProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView vServiceProviderClose,
      @NonNull RecyclerView vServiceProviderList, @NonNull ProgressBar vServiceProviderLoading) {
    this.rootView = rootView;
    this.vServiceProviderClose = vServiceProviderClose;
    this.vServiceProviderList = vServiceProviderList;
    this.vServiceProviderLoading = vServiceProviderLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the inflater returns the new root rather than
    // parent; bind needs that root to search its children.
    View root = inflater.inflate(R.layout.fragment_service_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceProviderBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the block knows which ID failed.
    int id;
    missingId: {
      id = R.id.vServiceProviderClose;
      AppCompatImageView vServiceProviderClose = ViewBindings.findChildViewById(rootView, id);
      if (vServiceProviderClose == null) {
        break missingId;
      }

      id = R.id.vServiceProviderList;
      RecyclerView vServiceProviderList = ViewBindings.findChildViewById(rootView, id);
      if (vServiceProviderList == null) {
        break missingId;
      }

      id = R.id.vServiceProviderLoading;
      ProgressBar vServiceProviderLoading = ViewBindings.findChildViewById(rootView, id);
      if (vServiceProviderLoading == null) {
        break missingId;
      }

      // The root type is checked only here, after the lookups, so missing children are reported
      // before a ClassCastException could occur.
      return new ServiceProviderBinding((ConstraintLayout) rootView, vServiceProviderClose,
          vServiceProviderList, vServiceProviderLoading);
    }
    // Example: a root with the close icon and list but no loading bar leaves id at
    // R.id.vServiceProviderLoading, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
