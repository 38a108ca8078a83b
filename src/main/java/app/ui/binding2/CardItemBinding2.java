/*
 * Wraps an already inflated item view, exposing its background, card container, delete icon, icon
 * and title as fields. There is no inflate method, so callers inflate the layout elsewhere and
 * pass its root to bind, which resolves all five children or throws.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

public final class CardItemBinding2 implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final ConstraintLayout cardBackground;

	@NonNull
	public final MaterialCardView cardContainer;

	@NonNull
	public final ImageView deleteButton;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TextView title;

	private CardItemBinding2(@NonNull FrameLayout rootView, @NonNull ConstraintLayout cardBackground,
			@NonNull MaterialCardView cardContainer, @NonNull ImageView deleteButton,
			@NonNull ImageView icon, @NonNull TextView title) {
		this.rootView = rootView;
		this.cardBackground = cardBackground;
		this.cardContainer = cardContainer;
		this.deleteButton = deleteButton;
		this.icon = icon;
		this.title = title;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CardItemBinding2 bind(@NonNull View rootView) {
		// Holds the ID being looked up, so after a break it names the first missing view. For
		// example, if the background and card container are found but vDelete is not, id is
		// R.id.vDelete and the message names that entry.
		int id;
		missingId: {
			id = R.id.vCardBackground;
			ConstraintLayout cardBackground = ViewBindings.findChildViewById(rootView, R.id.vCardBackground);
			if (cardBackground == null) {
				break missingId;
			}

			id = R.id.vCardContainer;
			MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, R.id.vCardContainer);
			if (cardContainer == null) {
				break missingId;
			}

			id = R.id.vDelete;
			ImageView deleteButton = ViewBindings.findChildViewById(rootView, R.id.vDelete);
			if (deleteButton == null) {
				break missingId;
			}

			id = R.id.vIcon;
			ImageView icon = ViewBindings.findChildViewById(rootView, R.id.vIcon);
			if (icon == null) {
				break missingId;
			}

			id = R.id.vTitle;
			TextView title = ViewBindings.findChildViewById(rootView, R.id.vTitle);
			if (title == null) {
				break missingId;
			}

			// The root must be a FrameLayout; any other root type fails here with
			// ClassCastException, even after all five children were found.
			return new CardItemBinding2((FrameLayout) rootView, cardBackground, cardContainer, deleteButton, icon, title);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
