package com.zallavo.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.SmallInputFieldBinding
import com.google.android.material.textfield.TextInputLayout

/**
 * Adapts the inflated small-field layout to InputField.InputFieldBinding, mapping its background,
 * input box, edit text, error and description views to the roles the base field works with. The
 * raw binding stays public so SmallInputField can reach the autoSize view, which the interface
 * does not expose.
 */
class SmallInputFieldViews(context: Context, parent: SmallInputField) : InputField.InputFieldBinding {
    val binding: SmallInputFieldBinding =
        SmallInputFieldBinding.inflate(LayoutInflater.from(context), parent)
    override val container: FrameLayout = binding.background
    override val inputLayout: TextInputLayout = binding.inputBox
    override val editText: SelectionTextInputEditText = binding.editText
    override val errorView: AppCompatTextView = binding.error
    override val descriptionView: AppCompatTextView = binding.description
}
