/*
 * Binds a FrameLayout root to its one title TextView. inflate creates the layout detached, adds it
 * to parent only when asked, and hands the root to bind, which throws if the title ID is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class PreCalcHistoryHeaderBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TextView title;

	private PreCalcHistoryHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView title) {
		this.rootView = rootView;
		this.title = title;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PreCalcHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false keeps the layout's own root as the result; with attachToParent true,
		// parent must be non-null for addView.
		View root = inflater.inflate(R.layout.item_pre_calc_history_header, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PreCalcHistoryHeaderBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.vPreCalcHistoryTitle;
			TextView title = ViewBindings.findChildViewById(rootView, R.id.vPreCalcHistoryTitle);
			if (title == null) {
				break missingId;
			}

			// The cast fails with ClassCastException if the root is not a FrameLayout.
			return new PreCalcHistoryHeaderBinding((FrameLayout) rootView, title);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
