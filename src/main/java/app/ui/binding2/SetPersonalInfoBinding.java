/*
 * Gives typed access to a CoordinatorLayout root with three input fields, a header, a message
 * view, a nested scroll view and a primary button. inflate builds the layout detached, optionally
 * adds it to parent, then calls bind. bind resolves each child in order and returns a binding or
 * throws, naming the first missing ID. contentLayout is not a child lookup but the root itself, so
 * getRoot and contentLayout refer to the same view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.wallet.R;

public final class SetPersonalInfoBinding implements ViewBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final LargeInputField birthField;

	@NonNull
	public final CoordinatorLayout contentLayout;

	@NonNull
	public final LargeInputField firstNameField;

	@NonNull
	public final Header header;

	@NonNull
	public final LargeInputField lastNameField;

	@NonNull
	public final MessageView messageView;

	@NonNull
	public final NestedScrollView scrollView;

	@NonNull
	public final ButtonPrimary proceedButton;

	private SetPersonalInfoBinding(@NonNull CoordinatorLayout rootView,
			@NonNull LargeInputField birthField, @NonNull CoordinatorLayout contentLayout,
			@NonNull LargeInputField firstNameField, @NonNull Header header,
			@NonNull LargeInputField lastNameField, @NonNull MessageView messageView,
			@NonNull NestedScrollView scrollView, @NonNull ButtonPrimary proceedButton) {
		this.rootView = rootView;
		this.birthField = birthField;
		this.contentLayout = contentLayout;
		this.firstNameField = firstNameField;
		this.header = header;
		this.lastNameField = lastNameField;
		this.messageView = messageView;
		this.scrollView = scrollView;
		this.proceedButton = proceedButton;
	}

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SetPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// false keeps the layout root as the result; when attachToParent is true, parent must be
		// non-null for addView.
		View root = inflater.inflate(R.layout.fragment_set_personal_info, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SetPersonalInfoBinding bind(@NonNull View rootView) {
		int id;
		// id is updated before each lookup, and a null result breaks out of this block with that
		// ID still set for the message.
		missingId: {
			id = R.id.vSetPersonalInfoBirth;
			LargeInputField birthField = ViewBindings.findChildViewById(rootView, R.id.vSetPersonalInfoBirth);
			if (birthField == null) {
				break missingId;
			}

			// The cast runs after the first lookup, so a missing birth field is reported before a
			// wrong root type is noticed. The cast itself throws ClassCastException for a root
			// that is not a CoordinatorLayout, with no ID in the message.
			CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

			id = R.id.vSetPersonalInfoFirstName;
			LargeInputField firstNameField = ViewBindings.findChildViewById(rootView, R.id.vSetPersonalInfoFirstName);
			if (firstNameField == null) {
				break missingId;
			}

			id = R.id.vSetPersonalInfoHeader;
			Header header = ViewBindings.findChildViewById(rootView, R.id.vSetPersonalInfoHeader);
			if (header == null) {
				break missingId;
			}

			id = R.id.vSetPersonalInfoLastName;
			LargeInputField lastNameField = ViewBindings.findChildViewById(rootView, R.id.vSetPersonalInfoLastName);
			if (lastNameField == null) {
				break missingId;
			}

			id = R.id.vSetPersonalInfoMessage;
			MessageView messageView = ViewBindings.findChildViewById(rootView, R.id.vSetPersonalInfoMessage);
			if (messageView == null) {
				break missingId;
			}

			// Views nested inside other children are found as well, because findChildViewById
			// searches each child's whole subtree.
			id = R.id.vSetPersonalInfoScroll;
			NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.vSetPersonalInfoScroll);
			if (scrollView == null) {
				break missingId;
			}

			id = R.id.vSetPersonalProceed;
			ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, R.id.vSetPersonalProceed);
			if (proceedButton == null) {
				break missingId;
			}

			// The root is cast a second time here and is the same object already stored as
			// contentLayout.
			return new SetPersonalInfoBinding((CoordinatorLayout) rootView, birthField,
					contentLayout, firstNameField, header, lastNameField, messageView, scrollView,
					proceedButton);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
