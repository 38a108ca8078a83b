/*
 * Binds a FrameLayout screen whose only required child is a LoadingOverlay. The one-argument
 * inflate calls the three-argument one with no parent. That method inflates
 * fragment_chat_executor, attaches the result if asked, and passes the tree to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatExecutorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingOverlay vLoadingOverlay;

  private ChatExecutorBinding(@NonNull final FrameLayout rootView,
      @NonNull final LoadingOverlay vLoadingOverlay) {
    this.rootView = rootView;
    this.vLoadingOverlay = vLoadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatExecutorBinding inflate(@NonNull final LayoutInflater inflater) {
    // With parent null and attachToParent false, the inflated root gets no layout params from a
    // parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatExecutorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_chat_executor, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatExecutorBinding bind(@NonNull final View rootView) {
    // With only one required child there is no labeled block; the lookup and the missing-id report
    // sit on one straight path.
    final int id = R.id.vLoadingOverlay;
    final LoadingOverlay vLoadingOverlay = (LoadingOverlay) ViewBindings.findChildViewById(rootView, id);
    if (vLoadingOverlay == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new ChatExecutorBinding((FrameLayout) rootView, vLoadingOverlay);
  }
}
