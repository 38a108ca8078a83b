/*
 * Binds fragment_kyc_executor, whose only bound view is its FrameLayout root, so there are no
 * child lookups. inflate delegates to inflateInto with no parent and no attaching.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.zallavo.wallet.R;

public final class KycExecutorBinding implements ViewBinding {
  private final FrameLayout root;

  private KycExecutorBinding(FrameLayout rootView) {
    this.root = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static KycExecutorBinding bind(View rootView) {
    // With no children to look up, null is the only input checked; a non-FrameLayout root fails at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KycExecutorBinding((FrameLayout) rootView);
  }

  public static KycExecutorBinding inflate(LayoutInflater inflater) {
    // With no parent, inflation gets no layout params from one and there is nothing to attach to.
    return inflateInto(inflater, null, false);
  }

  public static KycExecutorBinding inflateInto(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kyc_executor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
