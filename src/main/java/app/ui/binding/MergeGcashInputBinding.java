/*
 * Builds the input form held in merge_gcash_input_component (account number, first, middle and
 * last name fields, two checkboxes, a message view, a scroll view and a proceed button) directly
 * inside a caller-supplied parent. inflate adds the layout's views to parent and then binds
 * against parent, so getRoot returns that parent and not a view of this layout. bind looks up the
 * nine views in a fixed order and throws at the first missing one. The binding stores only
 * references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.ui.widget.PrefixedLargeInputField;

public final class MergeGcashInputBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the parent passed in, so it is typed
   * as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonPrimary bpGcashProceedButton;

  @NonNull
  public final CheckBox cbGcashMiddleNameIsNotApplicable;

  @NonNull
  public final CheckBox cbGcashSaveToken;

  @NonNull
  public final PrefixedLargeInputField lifGcashAccountNumber;

  @NonNull
  public final LargeInputField lifGcashFirstName;

  @NonNull
  public final LargeInputField lifGcashLastName;

  @NonNull
  public final LargeInputField lifGcashMiddleName;

  @NonNull
  public final MessageView mvGcashMessage;

  @NonNull
  public final NestedScrollView ncvGcashScroll;

  private MergeGcashInputBinding(@NonNull View rootView,
      @NonNull ButtonPrimary bpGcashProceedButton,
      @NonNull CheckBox cbGcashMiddleNameIsNotApplicable, @NonNull CheckBox cbGcashSaveToken,
      @NonNull PrefixedLargeInputField lifGcashAccountNumber,
      @NonNull LargeInputField lifGcashFirstName, @NonNull LargeInputField lifGcashLastName,
      @NonNull LargeInputField lifGcashMiddleName, @NonNull MessageView mvGcashMessage,
      @NonNull NestedScrollView ncvGcashScroll) {
    this.rootView = rootView;
    this.bpGcashProceedButton = bpGcashProceedButton;
    this.cbGcashMiddleNameIsNotApplicable = cbGcashMiddleNameIsNotApplicable;
    this.cbGcashSaveToken = cbGcashSaveToken;
    this.lifGcashAccountNumber = lifGcashAccountNumber;
    this.lifGcashFirstName = lifGcashFirstName;
    this.lifGcashLastName = lifGcashLastName;
    this.lifGcashMiddleName = lifGcashMiddleName;
    this.mvGcashMessage = mvGcashMessage;
    this.ncvGcashScroll = ncvGcashScroll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeGcashInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations do not stop a null at run time, so this check fails early with the parameter
    // name instead of deep inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no separate addView is
    // needed.
    inflater.inflate(ResourceLayouts.merge_gcash_input_component, parent);
    // Binding against parent works because the inflated views now sit in its subtree; if parent
    // already holds views with the same ids, the search returns the first one it reaches in child
    // order.
    return bind(parent);
  }

  @NonNull
  public static MergeGcashInputBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the exception names the
      // earliest one: the proceed button first, then the checkboxes, fields, message and scroll
      // view.
      id = ViewIds.bp_gcash_proceed_button;
      ButtonPrimary bpGcashProceedButton = ViewBindings.findChildViewById(rootView, id);
      if (bpGcashProceedButton == null) {
        break missingId;
      }

      id = ViewIds.cb_gcash_middle_name_is_not_applicable;
      CheckBox cbGcashMiddleNameIsNotApplicable = ViewBindings.findChildViewById(rootView, id);
      if (cbGcashMiddleNameIsNotApplicable == null) {
        break missingId;
      }

      id = ViewIds.cb_gcash_save_token;
      CheckBox cbGcashSaveToken = ViewBindings.findChildViewById(rootView, id);
      if (cbGcashSaveToken == null) {
        break missingId;
      }

      id = ViewIds.lif_gcash_account_number;
      // The account number is read as PrefixedLargeInputField, unlike the three name fields below,
      // which are plain LargeInputField.
      PrefixedLargeInputField lifGcashAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (lifGcashAccountNumber == null) {
        break missingId;
      }

      id = ViewIds.lif_gcash_first_name;
      LargeInputField lifGcashFirstName = ViewBindings.findChildViewById(rootView, id);
      if (lifGcashFirstName == null) {
        break missingId;
      }

      id = ViewIds.lif_gcash_last_name;
      LargeInputField lifGcashLastName = ViewBindings.findChildViewById(rootView, id);
      if (lifGcashLastName == null) {
        break missingId;
      }

      id = ViewIds.lif_gcash_middle_name;
      LargeInputField lifGcashMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (lifGcashMiddleName == null) {
        break missingId;
      }

      id = ViewIds.mv_gcash_message;
      MessageView mvGcashMessage = ViewBindings.findChildViewById(rootView, id);
      if (mvGcashMessage == null) {
        break missingId;
      }

      id = ViewIds.ncv_gcash_scroll;
      NestedScrollView ncvGcashScroll = ViewBindings.findChildViewById(rootView, id);
      if (ncvGcashScroll == null) {
        break missingId;
      }

      // rootView is passed through uncast, so this binding accepts any root view type as long as
      // all nine children are found below it.
      return new MergeGcashInputBinding(rootView, bpGcashProceedButton,
          cbGcashMiddleNameIsNotApplicable, cbGcashSaveToken, lifGcashAccountNumber,
          lifGcashFirstName, lifGcashLastName, lifGcashMiddleName, mvGcashMessage, ncvGcashScroll);
    }
    // Reached only through a break, at which point id holds the id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
