/*
 * Gives typed access to a CoordinatorLayout root holding a bottom app bar, a frame container and a
 * bottom navigation view. inflate creates the layout detached, optionally adds it to parent, and
 * hands it to bind. bind resolves the three children in order and throws with the first missing
 * ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallavo.wallet.R;

public final class DashboardBinding implements ViewBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final BottomAppBar bottomBar;

	@NonNull
	public final FrameLayout dashboardContainer;

	@NonNull
	public final BottomNavigationView navigationBar;

	private DashboardBinding(@NonNull CoordinatorLayout rootView, @NonNull BottomAppBar bottomBar,
			@NonNull FrameLayout dashboardContainer, @NonNull BottomNavigationView navigationBar) {
		this.rootView = rootView;
		this.bottomBar = bottomBar;
		this.dashboardContainer = dashboardContainer;
		this.navigationBar = navigationBar;
	}

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attach is fixed to false so inflate returns the layout root; attaching is done
		// separately by addView, which needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DashboardBinding bind(@NonNull View rootView) {
		int id;
		// The three lookups run in field order. On the first null the block exits with id naming
		// that view, so later views are never searched; for example, a missing vDashboardContainer
		// stops the search before vNavigationBar.
		missingId: {
			id = R.id.vBottomBar;
			BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, R.id.vBottomBar);
			if (bottomBar == null) {
				break missingId;
			}

			id = R.id.vDashboardContainer;
			FrameLayout dashboardContainer = ViewBindings.findChildViewById(rootView, R.id.vDashboardContainer);
			if (dashboardContainer == null) {
				break missingId;
			}

			id = R.id.vNavigationBar;
			BottomNavigationView navigationBar = ViewBindings.findChildViewById(rootView, R.id.vNavigationBar);
			if (navigationBar == null) {
				break missingId;
			}

			// Throws ClassCastException if the root is not a CoordinatorLayout, even when all
			// three children exist.
			return new DashboardBinding((CoordinatorLayout) rootView, bottomBar,
					dashboardContainer, navigationBar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
