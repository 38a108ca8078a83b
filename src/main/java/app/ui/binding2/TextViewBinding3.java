/*
 * Binds a layout whose root is itself a TextView: no children are looked up, and both getRoot and
 * text return that same view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextViewBinding3 implements ViewBinding {
	@NonNull
	private final TextView rootView;

	@NonNull
	public final TextView text;

	private TextViewBinding3(@NonNull TextView rootView, @NonNull TextView text) {
		this.rootView = rootView;
		this.text = text;
	}

	@Override
	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static TextViewBinding3 bind(@NonNull View rootView) {
		// The explicit null check gives a NullPointerException naming the argument; a root that is
		// not a TextView fails at the cast below with ClassCastException.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		TextView text = (TextView) rootView;
		return new TextViewBinding3((TextView) rootView, text);
	}
}
