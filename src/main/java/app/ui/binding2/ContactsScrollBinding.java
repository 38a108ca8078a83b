/*
 * Binds a HorizontalScrollView root and its single required LinearLayout child. bind throws,
 * naming the ID, if that child is absent, and there is no inflate method to go with it.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ContactsScrollBinding implements ViewBinding {
	@NonNull
	private final HorizontalScrollView rootView;

	@NonNull
	public final LinearLayout contactsContainer;

	private ContactsScrollBinding(@NonNull HorizontalScrollView rootView,
			@NonNull LinearLayout contactsContainer) {
		this.rootView = rootView;
		this.contactsContainer = contactsContainer;
	}

	@Override
	@NonNull
	public HorizontalScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static ContactsScrollBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.vContactsContainer;
			LinearLayout contactsContainer = ViewBindings.findChildViewById(rootView, R.id.vContactsContainer);
			if (contactsContainer == null) {
				break missingId;
			}

			// The cast requires the bound root to be a HorizontalScrollView; a successful child
			// lookup does not check this.
			return new ContactsScrollBinding((HorizontalScrollView) rootView, contactsContainer);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
