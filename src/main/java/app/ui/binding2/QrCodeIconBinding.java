/*
 * Inflates a layout directly into a parent the caller supplies and binds that parent as the root.
 * Only the text view found under it is exposed, and getRoot returns the caller's own parent view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class QrCodeIconBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final TextView iconText;

	private QrCodeIconBinding(@NonNull View rootView, @NonNull TextView iconText) {
		this.rootView = rootView;
		this.iconText = iconText;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static QrCodeIconBinding inflate(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		// The explicit check makes a null parent fail with a message naming the argument before
		// anything is inflated.
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		// This overload attaches to parent, so the inflated views become children of parent. The
		// returned view is discarded, and bind searches parent itself for vIconText.
		inflater.inflate(R.layout.layout_qr_code_icon_v2, parent);
		return bind(parent);
	}

	@NonNull
	public static QrCodeIconBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.vIconText;
			TextView iconText = ViewBindings.findChildViewById(rootView, R.id.vIconText);
			if (iconText == null) {
				break missingId;
			}

			return new QrCodeIconBinding(rootView, iconText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
