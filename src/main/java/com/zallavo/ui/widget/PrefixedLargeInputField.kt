/*
 * Builds the input field from a layout that adds a start icon and a prefix text beside the usual
 * input views, and exposes those two views as read-only properties. FieldBinding inflates that
 * layout into the field and assigns startIcon and prefix in its init block. createBinding returns
 * the binding made when the field is constructed.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import app.ui.binding.PrefixedInputFieldBinding

class PrefixedLargeInputField @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0): InputField(context, attr, defStyleAttr) {

    lateinit var startIcon: ImageView
        private set
    lateinit var prefix: TextView
        private set

    /**
     * Built during this class's property initialization, so startIcon and prefix are set by the
     * time the constructor returns, and reading either before that throws because they are
     * lateinit.
     */
    val internalBinding: InputField.InputFieldBinding = FieldBinding(context, this)

    override fun createBinding(): InputField.InputFieldBinding = internalBinding

    private class FieldBinding(context: Context, view: PrefixedLargeInputField): InputField.InputFieldBinding {

        /**
         * The two-argument inflate attaches the layout directly to the field, so its views become
         * the field's own children.
         */
        private val binding = PrefixedInputFieldBinding.inflate(LayoutInflater.from(context), view)

        init {
            // The start icon and prefix live in the inflated layout and are exposed by the field
            view.startIcon = binding.startIcon
            view.prefix = binding.prefix
        }

        override val container = binding.background
        override val inputLayout: TextInputLayout = binding.fieldBox
        override val editText = binding.fieldEditText
        override val errorView = binding.fieldError
        override val descriptionView = binding.fieldDescription

    }

}
