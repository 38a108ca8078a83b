/*
 * Gives typed access to the views of one inflated layout: a primary button, an image, a text view
 * and the root ConstraintLayout. inflate builds the layout without attaching it, adds it to the
 * parent only when asked, and passes the root to bind. bind looks up each required child by ID in
 * a fixed order. It either returns a filled binding or throws, naming the first ID it could not
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class CardChangePinCodeSuccessBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ButtonPrimary doneButton;

	@NonNull
	public final ImageView resultImage;

	@NonNull
	public final TextView messageText;

	@NonNull
	public final ConstraintLayout contentLayout;

	private CardChangePinCodeSuccessBinding(@NonNull ConstraintLayout rootView,
			@NonNull ButtonPrimary doneButton, @NonNull ImageView resultImage,
			@NonNull TextView messageText, @NonNull ConstraintLayout contentLayout) {
		this.rootView = rootView;
		this.doneButton = doneButton;
		this.resultImage = resultImage;
		this.messageText = messageText;
		this.contentLayout = contentLayout;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CardChangePinCodeSuccessBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach set to false keeps the returned view as the layout's own root
		// rather than the parent, so bind searches the right tree; a given parent only supplies
		// layout parameters.
		View root = inflater.inflate(R.layout.fragment_card_change_pin_code_success, parent, false);
		// Passing attachToParent true with a null parent makes addView throw a
		// NullPointerException.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CardChangePinCodeSuccessBinding bind(@NonNull View rootView) {
		int id;
		// Each failed lookup leaves this block with id still set to that view's ID, which the code
		// after the block reports.
		missingId: {
			id = R.id.vCardChangePinCodeSuccessDone;
			// findChildViewById searches the subtree of each child of the root, not the root
			// itself, so a root that is not a ViewGroup finds nothing.
			ButtonPrimary doneButton = ViewBindings.findChildViewById(rootView, R.id.vCardChangePinCodeSuccessDone);
			if (doneButton == null) {
				break missingId;
			}

			id = R.id.vCardChangePinCodeSuccessResultImage;
			ImageView resultImage = ViewBindings.findChildViewById(rootView, R.id.vCardChangePinCodeSuccessResultImage);
			if (resultImage == null) {
				break missingId;
			}

			id = R.id.vCardChangePinCodeSuccessText;
			TextView messageText = ViewBindings.findChildViewById(rootView, R.id.vCardChangePinCodeSuccessText);
			if (messageText == null) {
				break missingId;
			}

			// contentLayout is the root itself, not a looked-up child, so it and getRoot return
			// the same object; a root that is not a ConstraintLayout throws ClassCastException
			// here.
			ConstraintLayout contentLayout = (ConstraintLayout) rootView;

			return new CardChangePinCodeSuccessBinding((ConstraintLayout) rootView, doneButton,
					resultImage, messageText, contentLayout);
		}
		// getResourceName turns the numeric ID left in id into its full package:type/entry name
		// for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
