package com.zallavo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.InputFieldBinding as LargeInputFieldBinding

/**
 * The default (large) input field: the merge_input_field views inflated into this field. Built
 * from code with a state, it binds its views at once and applies the state.
 */
class LargeInputField @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputField(context, attr, defStyleAttr) {

    constructor(context: Context, state: State) : this(context) {
        onFinishInflate()
        applyState(state)
    }

    private val views = LargeInputFieldBinding.inflate(LayoutInflater.from(context), this)
    val internalBinding: InputFieldBinding get() = binding

    override fun createBinding(): InputFieldBinding = object : InputFieldBinding {
        override val editText = views.editText
        override val container = views.inputBackground
        override val inputLayout = views.inputFieldBox
        override val errorView = views.errorText
        override val descriptionView = views.descriptionText
    }
}
