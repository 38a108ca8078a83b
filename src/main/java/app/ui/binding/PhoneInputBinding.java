/*
 * Binds a phone-number entry made of a code text, a flag image and a small input field. inflate
 * attaches these views under the given parent and binds on that parent. bind looks them up in the
 * order code, flag, input and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zallavo.ui.widget.SmallInputField;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhoneInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView flag;

  @NonNull
  public final AppCompatTextView phoneCode;

  @NonNull
  public final SmallInputField input;

  /**
   * The constructor takes phoneCode before flag, which is the lookup order in bind, while the
   * fields declare flag first.
   */
  private PhoneInputBinding(@NonNull View rootView, @NonNull AppCompatTextView phoneCode,
      @NonNull AppCompatImageView flag, @NonNull SmallInputField input) {
    this.rootView = rootView;
    this.phoneCode = phoneCode;
    this.flag = flag;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because it receives the views and becomes the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_phone_input_component, parent);
    return bind(parent);
  }

  @NonNull
  public static PhoneInputBinding bind(@NonNull View rootView) {
    int id;
    // A null at any step jumps to the error path with id still set to that step's ID. For example,
    // a missing flag leaves id at vPhoneFlag, and the input is never searched.
    missingId: {
      id = ViewIds.vPhoneCode;
      AppCompatTextView phoneCode = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode == null) {
        break missingId;
      }

      id = ViewIds.vPhoneFlag;
      AppCompatImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = ViewIds.vPhoneInput;
      SmallInputField input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new PhoneInputBinding(rootView, phoneCode, flag, input);
    }
    // Resolves the recorded ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
