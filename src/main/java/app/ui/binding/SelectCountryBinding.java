/*
 * Holds the seven views of the merge_select_country layout: a flag image, an arrow image, two text
 * views, two LoadingSkeleton views and a LinearLayout. inflate attaches the layout under a
 * required parent and calls bind on that parent. bind looks up all seven views and either returns
 * a complete binding or throws naming the first ID it could not find. Lookup does not depend on
 * visibility, so the skeleton views and the other views are all resolved together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.LoadingSkeleton;

public final class SelectCountryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final ImageView currencyArrow;

  @NonNull
  public final TextView currencyName;

  @NonNull
  public final TextView inputLabel;

  @NonNull
  public final LoadingSkeleton placeholderLabel;

  @NonNull
  public final LoadingSkeleton placeholderSelector;

  @NonNull
  public final LinearLayout selector;

  private SelectCountryBinding(@NonNull View rootView, @NonNull ImageView countryFlag,
      @NonNull ImageView currencyArrow, @NonNull TextView currencyName,
      @NonNull TextView inputLabel, @NonNull LoadingSkeleton placeholderLabel,
      @NonNull LoadingSkeleton placeholderSelector, @NonNull LinearLayout selector) {
    this.rootView = rootView;
    this.countryFlag = countryFlag;
    this.currencyArrow = currencyArrow;
    this.currencyName = currencyName;
    this.inputLabel = inputLabel;
    this.placeholderLabel = placeholderLabel;
    this.placeholderSelector = placeholderSelector;
    this.selector = selector;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches in the order countryFlag, currencyArrow, currencyName, inputLabel, placeholderLabel,
   * placeholderSelector, selector. If only placeholderSelector and selector are missing, the block
   * exits at placeholderSelector and the message names ViewIds.vPlaceholderSelector.
   */
  @NonNull
  public static SelectCountryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vCountryFlag;
      ImageView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = ViewIds.vCurrencyArrow;
      ImageView currencyArrow = ViewBindings.findChildViewById(rootView, id);
      if (currencyArrow == null) {
        break missingId;
      }

      id = ViewIds.vCurrencyName;
      TextView currencyName = ViewBindings.findChildViewById(rootView, id);
      if (currencyName == null) {
        break missingId;
      }

      id = ViewIds.vInputLabel;
      TextView inputLabel = ViewBindings.findChildViewById(rootView, id);
      if (inputLabel == null) {
        break missingId;
      }

      id = ViewIds.vPlaceholderLabel;
      LoadingSkeleton placeholderLabel = ViewBindings.findChildViewById(rootView, id);
      if (placeholderLabel == null) {
        break missingId;
      }

      id = ViewIds.vPlaceholderSelector;
      LoadingSkeleton placeholderSelector = ViewBindings.findChildViewById(rootView, id);
      if (placeholderSelector == null) {
        break missingId;
      }

      id = ViewIds.vSelector;
      LinearLayout selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      // countryFlag and currencyArrow share ImageView, currencyName and inputLabel share TextView,
      // and the two placeholders share LoadingSkeleton. The compiler cannot catch a swap within
      // any of these pairs, so the argument order must follow the constructor.
      return new SelectCountryBinding(rootView, countryFlag, currencyArrow, currencyName,
          inputLabel, placeholderLabel, placeholderSelector, selector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must be non-null. The layout's views are added to it, and it becomes the binding's
   * root.
   */
  @NonNull
  public static SelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_select_country, parent);
    return bind(parent);
  }
}
