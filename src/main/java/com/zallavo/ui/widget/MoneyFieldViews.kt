/*
 * Inflates the shared input-field layout with MoneyField as parent and maps its generated views
 * onto the properties InputField.InputFieldBinding requires. MoneyField returns this object from
 * createBinding and also uses the raw binding directly for the suffix, end icon and text colour.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputLayout
import app.ui.binding.InputFieldBinding

/**
 * Convenience view refs for [MoneyField].
 */
class MoneyFieldViews internal constructor(context: Context, parent: MoneyField) : InputField.InputFieldBinding {
    /**
     * Inflated against the MoneyField passed in, so the layout's views belong to that field.
     */
    val binding = InputFieldBinding.inflate(LayoutInflater.from(context), parent)

    /**
     * Exposes the binding's views under the InputField.InputFieldBinding names that InputField works with.
     */
    override val container: FrameLayout = binding.inputBackground

    override val editText: SelectionTextInputEditText = binding.editText

    override val errorView: AppCompatTextView = binding.errorText

    override val inputLayout: TextInputLayout = binding.inputFieldBox

    override val descriptionView: AppCompatTextView = binding.descriptionText
}
