/*
 * A form field widget that shows one FieldState (text, email or select) as a labelled Material
 * text input with an error line under it. render swaps in the new rendering, styles the label and
 * border, removes the previous text watcher and calls one bind function for the field type. Each
 * bind function's listeners copy the bound state with the new value or selection, store it back
 * into rendering, revalidate and call the field's callbacks. Each validator returns a boolean and,
 * through showError or noError, also redraws the error indicator and the border. Select fields
 * switch a DropdownAdapter between filtering and showing the selected label as focus changes.
 */
package app.form

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import app.messagereceipt.MessageReceiptPosition
import app.messagereceipt.MessageReceiptRendering
import app.messagereceipt.MessageReceiptState
import app.resources4.DimenIds
import app.resources4.IdRes
import app.resources4.LayoutRes
import app.resources4.Renderer
import app.resources4.StringRes
import app.resources4.StyleRes
import app.resources5.MaterialIdRes
import app.shape.OutlinedShapeDrawable
import app.ui.util.EmailValidation
import app.ui.util.keepDropdownAligned
import app.ui.util.setRoundedBorder
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * Widget for form fields
 * @see FieldState
 */
internal class FormFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes), Renderer<FieldState<*>> {

    /**
     * Reused as the error label: showError fills it with text and colors, and noError renders an
     * empty rendering.
     */
    private val errorIndicator: MessageReceiptView
    private val inputLayout: TextInputLayout
    private val labelView: TextView
    private val inputView: MaterialAutoCompleteTextView
    /**
     * Holds the watcher added by the latest bind call so that render can remove it before binding
     * again; otherwise older watchers would keep writing stale state copies into rendering.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * The current state, which every listener reads and replaces. It starts as an empty text field
     * with an identity normalize so that init can call render before a real state arrives.
     */
    private var rendering: FieldState<*> = FieldState.TextField(FormField.TextField(), normalize = { it })

    init {
        // The overlay is applied to the theme before inflating, so the inflated children resolve
        // their attributes against it; false keeps attributes the theme already defines.
        context.theme.applyStyle(StyleRes.ThemeOverlay_ZendeskComponents_Field, false)
        inflate(context, LayoutRes.zuia_view_field, this)

        // Children may draw outside this layout's padding and bounds.
        clipToPadding = false
        clipChildren = false

        errorIndicator = findViewById(IdRes.zuia_error_indicator)
        inputLayout = findViewById(IdRes.zuia_field_layout)
        // The focused stroke width comes from a dimension truncated to whole pixels, so 1.5px
        // becomes 1.
        inputLayout.boxStrokeWidthFocused = resources.getDimension(DimenIds.zuia_border_width).toInt()
        labelView = findViewById(IdRes.zuia_field_label)
        inputView = findViewById(IdRes.zuia_field_input)

        // Apply the minimum control size to the end icon
        with(inputLayout.findViewById<View>(MaterialIdRes.text_input_end_icon)) {
            // Gives the end icon a touch target at least the control minimum in both directions.
            val minSize = resources.getDimensionPixelSize(DimenIds.zuia_control_min_size)
            minimumWidth = minSize
            minimumHeight = minSize
            requestLayout()
        }

        // The watcher is cleared first, so render's removeTextChangedListener has nothing earlier
        // to remove; render with an identity update then binds the default state.
        textWatcher = null
        render { rendering }
    }

    /**
     * The adapter is updated first, then the state and callbacks, then the text. Passing false to
     * setText changes the text without starting a filter, and the cursor is moved to the end of
     * the label.
     */
    private fun applySelectedOption(
        selectedOption: FieldOptionValue,
        arrayAdapter: DropdownAdapter,
        fieldRendering: FieldState.SelectField<*>,
    ) {
        updateAdapterSelection(arrayAdapter, selectedOption)
        renderDropdownSelection(fieldRendering, selectedOption)
        inputView.setText(selectedOption.label, false)
        inputView.setSelection(selectedOption.label.length)
    }

    /**
     * Marks the option as selected, drops any filter text and leaves filtering mode, so the next
     * popup lists every option.
     */
    private fun updateAdapterSelection(
        adapter: DropdownAdapter,
        selectedOption: FieldOptionValue,
    ) {
        adapter.select(selectedOption)
        adapter.clearFilter()
        adapter.endFiltering()
    }

    /**
     * Replaces the selection with a one-element list, so a select field holds at most one choice.
     * Validation treats a focused input as valid, so a focused field shows no required error here.
     * onStateChanged runs before onSelected.
     */
    private fun renderDropdownSelection(
        fieldRendering: FieldState.SelectField<*>,
        selectedOption: FieldOptionValue,
    ) {
        val updated = fieldRendering.copy(
            state = fieldRendering.state.copy(
                selected = listOf(selectedOption),
            )
        )
        rendering = updated
        validateDropdown(updated.state, includeFocus = true)

        updated.onStateChanged(updated.state)

        // onSelected's parameter type is lost through the star projection, so it is cast to accept
        // the selected list.
        @Suppress("UNCHECKED_CAST")
        (updated.onSelected as (List<FieldOptionValue>) -> Unit).invoke(updated.state.selected)
    }

    /**
     * A focused field shows the adapter's filter text (empty when there is none) and starts
     * filtering. An unfocused field shows the selected option's label and stops filtering. Neither
     * setText call triggers a filter, because false is passed.
     */
    private fun syncFieldText(adapter: DropdownAdapter) {
        if (inputView.hasFocus()) {
            // show the user's filter text
            val text = adapter.filterText()

            inputView.setText(text ?: "", false)
            adapter.beginFiltering()
        } else {
            // get the current selection
            val option = adapter.selectedOption()

            inputView.setText(option.label, false)
            adapter.endFiltering()
        }
    }

    /**
     * Validates the current field state and updates the error label.
     * @param includeFocus if true, a focused input is treated as valid, except a text value over
     * its maximum length. Defaults to false.
     * @return the validity of the input
     */
    fun isValid(includeFocus: Boolean = false): Boolean = validate(rendering.state, includeFocus)

    /**
     * The when covers the three FormField subtypes, so a new subtype needs its own branch here.
     */
    private fun validate(state: FormField, includeFocus: Boolean): Boolean = when (state) {
        is FormField.TextField -> validateText(state, includeFocus)
        is FormField.EmailField -> validateEmail(state, includeFocus)
        is FormField.SelectField -> validateDropdown(state, includeFocus)
    }

    /**
     * When includeFocus is set and the input has focus, the value counts as valid. Otherwise a
     * null value is checked as empty. If EmailValidation.pattern.f returns false, a non-blank
     * value gets the invalid email message, and a null or blank value gets the required message.
     */
    private fun validateEmail(state: FormField.EmailField, includeFocus: Boolean): Boolean {
        val hasFocus = inputView.hasFocus()
        return if (includeFocus && hasFocus) {
            noError()
        } else {
            when {
                EmailValidation.pattern.f(state.value.orEmpty()) -> {
                    noError()
                }

                state.value?.isBlank() == false -> {
                    showError(resources.getString(StringRes.zuia_form_field_invalid_email_error))
                }

                else -> {
                    showError(resources.getString(StringRes.zuia_form_field_required_label))
                }
            }
        }
    }

    /**
     * value holds the text length, not the text. The maximum is checked before focus, so a focused
     * field still shows an over-length error. With maxLength 10, 12 characters always fail. With
     * minLength 3, an unfocused "ab" gets the minimum error, and empty text gets the required
     * message whatever minLength is.
     */
    private fun validateText(state: FormField.TextField, includeFocus: Boolean): Boolean {
        val hasFocus = inputView.hasFocus()

        val value = state.value.orEmpty().length
        return when {
            value > state.maxLength -> {
                showError(resources.getString(StringRes.zuia_form_field_max_character_error, state.maxLength))
            }

            includeFocus && hasFocus -> {
                noError()
            }

            value == 0 -> {
                showError(resources.getString(StringRes.zuia_form_field_required_label))
            }

            value < state.minLength -> {
                showError(resources.getString(StringRes.zuia_form_field_min_character_error, state.minLength))
            }

            else -> {
                noError()
            }
        }
    }

    /**
     * A select field is invalid only when its selected list is empty and focus does not exempt it.
     */
    private fun validateDropdown(state: FormField.SelectField, includeFocus: Boolean): Boolean {
        val hasFocus = inputView.hasFocus()
        return when {
            includeFocus && hasFocus -> {
                noError()
            }

            state.selected.isEmpty() -> {
                showError(resources.getString(StringRes.zuia_form_field_required_label))
            }

            else -> {
                noError()
            }
        }
    }

    /**
     * Returns true so that validators can return its result directly. The border then depends on
     * focus through updateErrorState.
     */
    private fun noError(): Boolean {
        errorIndicator.render {
            MessageReceiptRendering.Builder().build() // Hide the error label
        }
        updateErrorState(false)
        return true
    }

    /**
     * Label and icon use the current rendering's error color, and the INBOUND_FAILED position.
     * Returns false, the validators' invalid result.
     */
    private fun showError(error: String): Boolean {
        errorIndicator.render {
            MessageReceiptRendering.Builder().update {
                MessageReceiptState.Builder()
                    .setLabel(error)
                    .setIconColor(rendering.state.errorColor)
                    .setLabelColor(rendering.state.errorColor)
                    .setMessageReceiptPosition(MessageReceiptPosition.INBOUND_FAILED)
                    .build()
            }.build()
        }
        updateErrorState(true)
        return false
    }

    override fun render(renderingUpdate: (FieldState<*>) -> FieldState<*>) {
        // The update function gets the previous rendering, so callers can change part of it or
        // replace all of it.
        rendering = renderingUpdate(rendering)
        val borderColor = rendering.state.borderColor
        inputLayout.boxStrokeColor = borderColor
        // Disables preset icon
        inputLayout.errorIconDrawable = null

        // Set up the label
        labelView.setTextColor(rendering.state.labelColor)
        labelView.text = rendering.state.label
        // A null or blank label hides the label view. The bottom margin below is dropped in the
        // same case, so no gap remains above the input.
        labelView.visibility = if (rendering.state.label.isNullOrBlank()) View.GONE else View.VISIBLE
        // The accessibility text is built from the label text set just above, so it has to stay
        // after that assignment.
        labelView.contentDescription =
            resources.getString(StringRes.zuia_form_field_required_accessibility_label, labelView.text)

        // Show margin if label is not null nor blank
        val layoutParams = labelView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = if (rendering.state.label.isNullOrBlank()) {
            0
        } else {
            resources.getDimensionPixelSize(
                DimenIds.zuia_spacing_xsmall
            )
        }
        labelView.layoutParams = layoutParams

        // Drop the previous field's listener before binding the new one
        inputView.removeTextChangedListener(textWatcher)
        inputView.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            validate(rendering.state, true)
            updateErrorState(!isValid(true))
        }
        // The input type comes from the rendering, so it is reapplied on every render.
        inputView.inputType = rendering.inputType

        // Each branch casts to a concrete type argument so that the bind function can call the
        // field's typed callbacks.
        when (rendering) {
            is FieldState.TextField<*> -> {
                @Suppress("UNCHECKED_CAST")
                (rendering as FieldState.TextField<Any>).also {
                    bindTextField(it)
                }
            }

            is FieldState.EmailField<*> -> {
                @Suppress("UNCHECKED_CAST")
                (rendering as FieldState.EmailField<Any>).also {
                    bindEmailField(it)
                }
            }

            is FieldState.SelectField<*> -> {
                @Suppress("UNCHECKED_CAST")
                (rendering as FieldState.SelectField<Any>).also {
                    bindDropdownField(it)
                }
            }
        }

        // Runs after binding, so the adapter is already attached when the dropdown is aligned.
        if (rendering is FieldState.SelectField<*>) {
            // Keep the dropdown aligned with the input
            inputView.keepDropdownAligned()
        }
    }

    /**
     * setText runs before the new watcher is added, so loading the initial value does not call the
     * callbacks back. Each edit copies fieldRendering, the state captured at bind time, with only
     * the value replaced.
     */
    private fun bindTextField(fieldRendering: FieldState.TextField<*>) {
        inputView.setText(fieldRendering.state.value)
        inputLayout.isEndIconVisible = false
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // no op
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // no op
            }

            override fun afterTextChanged(editable: Editable?) {
                val updated = fieldRendering.copy(
                    state = fieldRendering.state.copy(
                        value = editable.toString(),
                    )
                )

                rendering = updated
                // includeFocus is true, so while the user types in the field only an over-length
                // error shows.
                validate(rendering.state, true)

                // The plain value callback runs before the whole-state callback, and a null value
                // is passed as an empty string.
                updated.onTextChanged(updated.state.value ?: "")

                @Suppress("UNCHECKED_CAST")
                (updated.onStateChanged as (FormField.TextField) -> Unit).invoke(updated.state)
            }
        }
        inputView.addTextChangedListener(textWatcher)
        // The focus callback runs first. isValid(true) then redraws the error label and decides
        // whether the border is the error border.
        inputView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            fieldRendering.onFieldFocusChanged(hasFocus)
            updateErrorState(!isValid(true))
        }
    }

    /**
     * Mirrors the text field binding, but calls onEmailChanged and checks the value with the email
     * rules.
     */
    private fun bindEmailField(fieldRendering: FieldState.EmailField<*>) {
        inputView.setText(fieldRendering.state.value)
        inputLayout.isEndIconVisible = false
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // no op
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // no op
            }

            override fun afterTextChanged(editable: Editable?) {
                val updated = fieldRendering.copy(
                    state = fieldRendering.state.copy(
                        value = editable.toString(),
                    )
                )

                rendering = updated
                // As with text, a focused field shows no error while typing. The email rules apply
                // once focus leaves.
                validate(rendering.state, true)

                updated.onEmailChanged(updated.state.value ?: "")

                @Suppress("UNCHECKED_CAST")
                (updated.onStateChanged as (FormField.EmailField) -> Unit).invoke(updated.state)
            }
        }
        inputView.addTextChangedListener(textWatcher)
        inputView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            fieldRendering.onFieldFocusChanged(hasFocus)
            updateErrorState(!isValid(true))
        }
    }

    private fun bindDropdownField(fieldRendering: FieldState.SelectField<*>) {
        // set the dropdown correctly
        inputView.imeOptions = EditorInfo.IME_ACTION_DONE

        // Use the dropdown menu end icon
        inputLayout.endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU

        // Keep the end icon from being checkable
        inputLayout.isEndIconCheckable = false

        // Set the end icon content description using the field label
        inputLayout.endIconContentDescription =
            resources.getString(StringRes.zuia_form_dropdown_menu_accessibility_label, labelView.text)

        // style the dropdown background like the field
        inputView.setDropDownBackgroundDrawable(
            OutlinedShapeDrawable.create(context).apply {
                // The popup gets the field's divider width, border color and message cell radius,
                // so it looks like the input.
                setStrokeWidth(resources.getDimension(DimenIds.zuia_divider_size))
                setStrokeColor(ColorStateList.valueOf(rendering.state.borderColor))
                setCornerRadius(resources.getDimension(DimenIds.zuia_message_cell_radius))
            }
        )

        // Initialize the adapter for the dropdown menu
        val adapter = DropdownAdapter(context, LayoutRes.zuia_item_field_option, fieldRendering.state.options, rendering.state.focusedBorderColor)
        inputView.setAdapter(adapter)
        // When nothing is selected, the first option is used as the fallback, so options must not
        // be empty. selectInitialOption still prefers an option matching selectedValue.
        selectInitialOption(
            fieldRendering,
            adapter,
            if (fieldRendering.state.selected.isEmpty()) {
                fieldRendering.state.options[0]
            } else {
                fieldRendering.state.selected.first()
            },
        )
        // whenever an option is clicked, set the text as the option
        inputView.onItemClickListener = AdapterView.OnItemClickListener { _, _, index, _ ->
            applySelectedOption(adapter.getItem(index), adapter, fieldRendering)
        }

        // Picks the first matching item when the editor action is pressed while the dropdown
        // shows at least one matching filtered item
        inputView.setOnEditorActionListener { _, _, _ ->
            if (!inputView.text.isNullOrEmpty() && inputView.isPopupShowing && adapter.hasMatches()) {
                // update the value to the first matching option
                applySelectedOption(adapter.getItem(0), adapter, fieldRendering)
            }

            fieldRendering.onCheckMarkPressed()
            false
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // no op
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // no op
            }

            // Clearing the text drops the filter, so the whole list shows again.
            override fun afterTextChanged(e: Editable?) {
                if (e.isNullOrEmpty()) {
                    adapter.clearFilter()
                }
            }
        }
        inputView.addTextChangedListener(textWatcher)
        // Order matters here. Validation and border run first, then syncFieldText sets the filter
        // text or the label. On gaining focus, a bound selectedValue that matches an option
        // reapplies the adapter's selection, which replaces that text and ends filtering before
        // the popup opens.
        inputView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            fieldRendering.onFieldFocusChanged(hasFocus)
            isValid(true)
            updateErrorState(!isValid(true))

            syncFieldText(adapter)

            if (hasFocus) {
                // Set the text field to the stored label
                if (findSelectedOption(fieldRendering) != null) {
                    applySelectedOption(adapter.selectedOption(), adapter, fieldRendering)
                }

                // Show the dropdown menu
                inputView.showDropDown()

                // Keep the dropdown aligned with the input
                inputView.keepDropdownAligned()
            }
        }
    }

    /**
     * An error always wins. A focused valid field changes only the stroke color to the focused
     * color, and an unfocused valid field gets the rounded border in the normal border color.
     */
    private fun updateErrorState(hasError: Boolean) {
        when {
            hasError -> {
                inputLayout.setRoundedBorder(rendering.state.errorColor)
            }

            inputView.hasFocus() -> {
                inputLayout.boxStrokeColor = rendering.state.focusedBorderColor
            }

            else -> {
                inputLayout.setRoundedBorder(rendering.state.borderColor)
            }
        }
    }

    /**
     * Returns null when selectedValue is null or empty, or when no option has that value.
     * Otherwise it returns the first option whose value is equal.
     */
    private fun findSelectedOption(fieldRendering: FieldState.SelectField<*>) =
        if (fieldRendering.state.selectedValue.isNullOrEmpty()) {
            null // no selected value to look for
        } else {
            // return selected option if found
            fieldRendering.state.options.find { it.value == fieldRendering.state.selectedValue }
        }

    /**
     * A matching selectedValue wins over firstOption, and either result goes through
     * applySelectedOption, so the callbacks run during binding.
     */
    private fun selectInitialOption(
        fieldRendering: FieldState.SelectField<*>,
        fieldInputAdapter: DropdownAdapter,
        firstOption: FieldOptionValue,
    ) {
        val initialOption = findSelectedOption(fieldRendering)
        applySelectedOption(initialOption ?: firstOption, fieldInputAdapter, fieldRendering)
    }

    /**
     * Focus is forwarded to the input, together with the previous focus rect when one is given.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return if (previouslyFocusedRect != null) {
            inputView.requestFocus(direction, previouslyFocusedRect)
        } else {
            inputView.requestFocus(direction)
        }
    }

    /**
     * Only this view's own state is saved and restored, never its children's. Several instances
     * inflate the same child ids, and after recreation the input's content comes from the next
     * render.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }
}
