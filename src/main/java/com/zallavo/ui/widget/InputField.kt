/*
 * Provides an abstract form input widget that keeps its edit text, label, error, description,
 * counter, end icon, mask and filters in step with an immutable State snapshot. Subclasses supply
 * the concrete views through createBinding, which runs in onFinishInflate after init has read the
 * XML attributes, so no method touching binding works before inflation finishes. Data flows in one
 * direction through applyState, which pushes a State into the views. It flows back out through
 * captureState plus onStateChanged, fed by the internal text watcher, the mask watcher, focus
 * changes and selection changes. While applyState writes text and selection it detaches these
 * feedback paths so its own writes are not reported back as user edits.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.graphics.Rect
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.R as MaterialR
import com.google.android.material.textfield.TextInputLayout
import kotlinx.parcelize.Parcelize
import app.payment11.MaskParser
import com.zallavo.wallet.R
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/**
 * Subclasses must implement createBinding; binding is lateinit and assigned only in
 * onFinishInflate, so any call that reaches binding before then throws.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class InputField @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {
    protected lateinit var binding: InputFieldBinding

    /**
     * Views a subclass exposes so the shared logic can drive them without knowing the concrete
     * layout.
     */
    interface InputFieldBinding {
        val editText: SelectionTextInputEditText
        val container: FrameLayout
        val inputLayout: TextInputLayout
        val errorView: TextView
        val descriptionView: TextView
    }

    /**
     * The mask watcher is installed on this view, which is the same object as binding.editText.
     */
    val textView: TextView get() = binding.editText

    /**
     * The pattern string is parsed by MaskParser, and terminated selects MaskImpl.createTerminated
     * over createNonTerminated. unformattedValue is filled in by the mask callback from the mask's
     * unformatted string after each formatting pass.
     */
    data class Mask(
        val mask: String,
        val terminated: Boolean,
        val unformattedValue: String = ""
    )

    /**
     * Mirrors Mask for parceling, with no default for unformattedValue.
     */
    @Parcelize
    data class MaskParcelable(
        val mask: String,
        val terminated: Boolean,
        val unformattedValue: String
    ) : Parcelable

    /**
     * captureState maps InputFilter.LengthFilter to Length and InputFilter.AllCaps to Uppercase;
     * any other InputFilter on the field has no counterpart here and is dropped from captured
     * states.
     */
    sealed class FieldFilter {
        data class Length(val length: Int) : FieldFilter()

        data object Uppercase : FieldFilter()
    }

    /**
     * Parcelable mirror of FieldFilter with the same two cases.
     */
    sealed class FieldFilterParcelable : Parcelable {
        @Parcelize
        data class Length(val length: Int) : FieldFilterParcelable()

        @Parcelize
        data object Uppercase : FieldFilterParcelable()
    }

    typealias InputFieldState = State

    /**
     * Immutable snapshot consumed by applyState and produced by captureState. The default
     * iconGravity of 32 is 0x20, which setEndIcon turns into Gravity.TOP.
     */
    data class State(
        val label: String,
        val text: String,
        val isEnabled: Boolean,
        val cursorStart: Int = 0,
        val cursorEnd: Int = 0,
        val isFocused: Boolean = false,
        val isSelected: Boolean = false,
        val error: String? = null,
        val description: String? = null,
        val isCounterEnabled: Boolean = false,
        val maxLengthCounter: Int? = null,
        val icon: Int = -1,
        val inputType: Int = InputType.TYPE_CLASS_TEXT,
        val minLines: Int = 1,
        val digits: String? = null,
        val useIconTint: Boolean = true,
        val useTextAutoSize: Boolean = false,
        val iconGravity: Int = 32,
        val autofillHints: String? = null,
        val mask: Mask? = null,
        val clickable: Boolean = false,
        val filters: List<FieldFilter> = emptyList()
    )

    /**
     * Parcelable mirror of State; unlike State, every field must be given explicitly.
     */
    @Parcelize
    data class StateParcelable(
        val label: String,
        val text: String,
        val isEnabled: Boolean,
        val cursorStart: Int,
        val cursorEnd: Int,
        val isFocused: Boolean,
        val isSelected: Boolean,
        val error: String?,
        val description: String?,
        val isCounterEnabled: Boolean,
        val maxLengthCounter: Int?,
        val icon: Int,
        val inputType: Int,
        val minLines: Int,
        val digits: String?,
        val useIconTint: Boolean,
        val useTextAutoSize: Boolean,
        val iconGravity: Int,
        val autofillHints: String?,
        val mask: MaskParcelable?,
        val clickable: Boolean,
        val filters: List<FieldFilterParcelable>
    ) : Parcelable

    /**
     * The internal watcher forwards each callback here first. When this is non-null and
     * delegateWatcher is true, the internal watcher stops after forwarding and emits no State of
     * its own.
     */
    var textWatcher: TextWatcher? = null

    /**
     * Becomes true once onIconClick is assigned and false again in resetCallbacks; setEndIcon
     * installs the end icon click listener only while it is true.
     */
    private var iconClickSet = false

    /**
     * True while the end icon click listener is installed, so setEndIcon does not install it
     * twice; resetEndIconClick clears it.
     */
    private var endIconClickSet = false

    var delegateWatcher = false

    /**
     * Last State passed to applyState. captureState takes error and description from here because
     * they cannot be read back from the views, and applyState compares filters against it before
     * replacing it.
     */
    protected var state: State? = null

    /**
     * Set by onRestoreInstanceState and cleared by a posted message. While it is true the internal
     * watcher ignores every callback, so text restored by the framework neither reaches
     * textWatcher nor emits a State.
     */
    var textRestoring = false

    /**
     * Installed as the edit text's selection callback and detached while applyState moves the
     * cursor. It is open so subclasses can replace the handler.
     */
    protected open val selectionChanged: (Int, Int) -> Unit = this::onSelectionChanged

    /**
     * These fields start with defaults, are overwritten from XML in init and seed the first State
     * in onFinishInflate. captureState reads inputType, minLines, digits, the icon settings,
     * autofillHints and mask from them rather than from the views.
     */
    protected var label: String = ""
    protected var text: String = ""
    protected var error: String? = null
    protected var description: String? = null
    protected var disabled = false
    protected var icon: Int = -1
    protected var inputType: Int = InputType.TYPE_CLASS_TEXT
    protected var minLines: Int = 1
    protected var digits: String? = null
    protected var useIconTint = true
    protected var useTextAutoSize = false
    protected var iconGravity = 32
    protected var autofillHints: String? = null
    protected var counterEnabled = false
    protected var maxLengthCounter: Int? = null
    protected var mask: Mask? = null
    /**
     * Current InputFilter array. It stays null until applyState converts state.filters, and
     * applyFilters may append the digit filter to it.
     */
    protected var filters: Array<InputFilter>? = null
    /**
     * Resource id of the end icon currently shown, or -1 when there is none.
     */
    private var endIcon = -1
    /**
     * Posted by setEndIcon after the icon is removed, so the click listener is cleared only once
     * the short removal animation time has passed.
     */
    private val endIconResetRunnable = Runnable { resetEndIconClick(this) }

    // Runs after the defaults above so the styled attributes are not overwritten.
    init {
        // The attribute set and default style are both honoured. Absent attributes fall back to
        // the defaults given in each get call.
        val array =
            context.obtainStyledAttributes(
                attr,
                R.styleable.InputField,
                defStyleAttr,
                0
            )
        label = array.getString(R.styleable.InputField_label).orEmpty()
        text = array.getString(R.styleable.InputField_text).orEmpty()
        error = array.getString(R.styleable.InputField_error)
        description = array.getString(R.styleable.InputField_description)
        disabled = array.getBoolean(R.styleable.InputField_disabled, false)
        icon = array.getResourceId(R.styleable.InputField_icon, -1)
        inputType = array.getInt(
            R.styleable.InputField_android_inputType,
            InputType.TYPE_CLASS_TEXT
        )
        digits = array.getString(R.styleable.InputField_android_digits)
        // Passing the field's current value as the default keeps 1 when the attribute is absent;
        // useTextAutoSize and iconGravity use the same pattern.
        minLines = array.getInt(R.styleable.InputField_android_minLines, minLines)
        useIconTint = array.getBoolean(R.styleable.InputField_useIconTint, true)
        useTextAutoSize = array.getBoolean(R.styleable.InputField_useTextAutoSize, useTextAutoSize)
        iconGravity = array.getInt(R.styleable.InputField_endIconGravity, iconGravity)
        autofillHints = array.getString(R.styleable.InputField_android_autofillHints)

        // The TypedArray must be recycled once all values are read.
        array.recycle()
    }

    /**
     * Adds an AllowedCharsFilter for digits when digits is set. If filters is non-null the digit
     * filter is appended to it; otherwise only the digit filter is set; if both are null the edit
     * text's filters are left untouched. Example: filters [LengthFilter(5)] with digits
     * "0123456789" gives [LengthFilter(5), AllowedCharsFilter].
     */
    private fun applyFilters(binding: InputFieldBinding) {
        val digitFilter = digits?.let {
            arrayOf<InputFilter>(AllowedCharsFilter(charactersToAllow = it))
        }
        filters = filters?.let { filters ->
            digitFilter?.let(filters::plus) ?: filters
        }
        filters?.let(binding.editText::setFilters) ?: digitFilter?.let(binding.editText::setFilters)
    }

    /**
     * Turning ellipsizing on also removes the key listener, so the field no longer takes typed
     * input. Turning it off only clears the ellipsis.
     */
    fun setEllipsized(isEllipsized: Boolean) {
        if (isEllipsized) {
            binding.editText.ellipsize = TextUtils.TruncateAt.END
            binding.editText.keyListener = null
        } else {
            binding.editText.ellipsize = null
        }
    }

    /**
     * The enabled flag is pushed to the layout, edit text and container so their drawable states
     * match this view.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.inputLayout.isEnabled = enabled
        binding.editText.isEnabled = enabled
        binding.container.isEnabled = enabled
    }

    /**
     * -1 removes the icon; any other value is a drawable resource. Removing clears the drawable
     * now and schedules endIconResetRunnable to drop the click listener.
     */
    fun setEndIcon(@DrawableRes icon: Int) {
        if (icon == -1) {
            if (binding.inputLayout.endIconDrawable != null) {
                binding.inputLayout.endIconDrawable = null
                handler?.let { h ->
                    h.postDelayed(
                        endIconResetRunnable,
                        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    )
                }
            }
            endIcon = -1
        } else {
            // The drawable and gravity are rebuilt only when the resource changes; the click
            // listener check below runs either way.
            if (endIcon != icon) {
                binding.inputLayout.endIconDrawable = ContextCompat.getDrawable(context, icon)?.also {
                    // The drawable is scaled to 24dp high, keeping its aspect ratio. Example:
                    // density 2 and a 48×24 intrinsic size give size 48, ratio 2 and bounds of
                    // 96×48 pixels.
                    val size = 24 * resources.displayMetrics.density
                    val aspectRatio = it.intrinsicWidth.toFloat() / it.intrinsicHeight.toFloat()
                    val width = size * aspectRatio
                    val height = size
                    it.bounds = Rect(0, 0, width.toInt(), height.toInt())
                }
                // Looks up the Material end icon view by its library id so its vertical gravity
                // can be changed.
                val endIconView = binding.inputLayout.findViewById<View>(MaterialR.id.text_input_end_icon)!!
                (endIconView.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                    // bit 0x20 of the gravity attribute pins the icon to the top, bit 0x10 to the bottom
                    layoutParams.gravity = when {
                        (iconGravity and 0x20) == 0x20 -> Gravity.TOP
                        (iconGravity and 0x10) == 0x10 -> Gravity.BOTTOM
                        else -> Gravity.CENTER_VERTICAL
                    }
                    endIconView.layoutParams = layoutParams
                }
            }
            endIcon = icon
            // The listener is installed only once a drawable is shown and onIconClick has been
            // assigned. Pending reset callbacks are removed first so a delayed reset from an
            // earlier removal cannot clear the new listener.
            if (binding.inputLayout.endIconDrawable != null && iconClickSet && !endIconClickSet) {
                handler?.let { h ->
                    h.removeCallbacks(endIconResetRunnable)
                }
                // The listener reads onIconClick on every click, so later assignments take effect
                // without reinstalling it.
                binding.inputLayout.setEndIconOnClickListener {
                    onIconClick()
                }
                endIconClickSet = true
            }
        }
    }

    /**
     * Does nothing when mask is null. Otherwise it installs a decoro watcher that reformats text
     * on every edit and reports results through onTextFormatted. A field with a mask relies on
     * this watcher instead of internalWatcher for text state.
     */
    private fun installMaskWatcher() {
        mask?.let { mask ->
            val slots = MaskParser.parseMask(mask.mask)
            val impl = if (mask.terminated) MaskImpl.createTerminated(slots) else MaskImpl.createNonTerminated(slots)
            val watcher: MaskFormatWatcher = MaskFormatWatcher(impl)
            watcher.installOn(textView)
            watcher.setCallback(object : FormattedTextChangeListener {
                // Formatting is skipped while a state is being applied.
                override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
                    return updatingState
                }

                // Builds the reported State from the live views, then overrides text, collapses
                // the cursor to the formatter's position and refreshes the mask's unformatted
                // value.
                override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                    with(captureState()) {
                        onStateChanged(
                            copy(
                                text = newFormattedText,
                                cursorStart = formatter.cursorPosition,
                                cursorEnd = formatter.cursorPosition,
                                mask = this.mask?.copy(unformattedValue = formatter.mask.toUnformattedString())
                            )
                        )
                    }
                }

            })
            // applyState checks whether this is null to decide whether internalWatcher should be
            // attached.
            maskWatcher = watcher
        }
    }

    /**
     * Reports user edits as States when no mask is installed. beforeTextChanged snapshots the
     * State, onTextChanged emits and stores the new text, and afterTextChanged emits again only if
     * the text changed after that. Example: typing "a" into an empty field emits once from
     * onTextChanged, since afterTextChanged then sees "a" equal to the stored text.
     */
    private val internalWatcher = object : TextWatcher {
        private var previousState: State? = null

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            if (isTextRestoring()) {
                return
            }
            textWatcher?.beforeTextChanged(sequence, start, count, after)

            // With delegation on, previousState is not refreshed and the later callbacks also
            // return early, so only textWatcher reacts to the edit.
            if (textWatcher != null && delegateWatcher) {
                return
            }

            previousState = captureState()
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            if (isTextRestoring()) return
            textWatcher?.onTextChanged(sequence, start, before, count)

            if (textWatcher != null && delegateWatcher) {
                return
            }

            previousState?.let {
                val newText = sequence?.toString().orEmpty()
                if (it.text != newText) {
                    previousState = it.copy(
                        text = newText,
                        cursorStart = binding.editText.selectionStart,
                        cursorEnd = binding.editText.selectionEnd
                    )
                        .also { onStateChanged(it) }
                }
            }
        }

        override fun afterTextChanged(editable: Editable?) {
            if (isTextRestoring()) {
                return
            }
            // When an external watcher is set and digits is non-null, the Editable's filter array
            // is replaced with a single digit filter before the external watcher runs.
            if (textWatcher != null) {
                digits?.let { digits ->
                    editable?.filters = arrayOf<InputFilter>(AllowedCharsFilter(digits))
                }
            }
            textWatcher?.afterTextChanged(editable)

            if (textWatcher != null && delegateWatcher) {
                return
            }

            previousState?.let {
                val newText = editable?.toString().orEmpty()
                if (it.text != newText) {
                    onStateChanged(
                        it.copy(
                            text = newText,
                            cursorStart = binding.editText.selectionStart,
                            cursorEnd = binding.editText.selectionEnd
                        )
                    )
                }
            }
        }
    }

    /**
     * True only while applyState writes text and selection. The mask callback's beforeFormatting
     * returns it.
     */
    private var updatingState = false

    /**
     * Runs from the edit text's click listener, which applyState installs only while
     * state.clickable is true.
     */
    var onClick: () -> Unit = this::defaultClick

    private var iconClick: () -> Unit = this::defaultIconClick

    /**
     * Assigning marks the icon click as set and, if an icon is already shown without a listener,
     * calls setEndIcon again so the listener gets installed.
     */
    var onIconClick: () -> Unit
        get() = iconClick
        set(value) {
            iconClick = value
            iconClickSet = true
            if (!endIconClickSet && endIcon != -1) {
                setEndIcon(endIcon)
            }
        }

    /**
     * Every State produced by text, mask, focus or selection changes goes through here. The
     * default discards it.
     */
    var onStateChanged: (State) -> Unit = this::defaultStateChange

    private fun defaultClick() = Unit

    private fun defaultIconClick() = Unit

    private fun defaultStateChange(state: State) = Unit

    /**
     * Compares against the last applied state rather than the view, so a focus change is reported
     * until the owner applies a State with matching isFocused. Focus and selected are reported
     * together with the same value.
     */
    private fun onFocusChanged(field: InputField, view: View, focused: Boolean) {
        if (field.state?.isFocused != focused) {
            field.onStateChanged(
                field.captureState().copy(isFocused = focused, isSelected = focused)
            )
        }
    }

    private fun resetStateChange(it: State) {
    }

    private fun resetClick() = Unit

    private fun resetIconClick() = Unit

    /**
     * Replaces the callbacks with no-ops and drops the external watcher. endIconClickSet is left
     * as is, so an installed end icon listener stays and calls whatever onIconClick holds next.
     */
    fun resetCallbacks() {
        onStateChanged = this::resetStateChange
        // assigned directly so that the end icon listener is left untouched
        iconClick = this::resetIconClick
        onClick = this::resetClick
        iconClickSet = false
        textWatcher = null
        delegateWatcher = false
    }

    fun isTextRestoring() = textRestoring

    protected abstract fun createBinding(): InputFieldBinding

    /**
     * Steps run in a fixed order: hint, mask, then text and cursor with feedback detached, then
     * enabled, selected, counter, error and description, clickability, input type and filters.
     * this.state is replaced last so the filter comparison sees the previous state.
     */
    open fun applyState(state: State) {
        updateHint(binding, state)
        //apply mask
        // The watcher is reinstalled only when the mask pattern or the terminated flag differ.
        if (state.mask?.mask != mask?.mask || state.mask?.terminated != mask?.terminated) {
            // The old watcher is removed and internalWatcher detached; the text block below
            // reattaches internalWatcher only if no new mask was installed.
            maskWatcher?.removeFromTextView()
            maskWatcher = null
            binding.editText.removeTextChangedListener(internalWatcher)
            this.mask = state.mask
            installMaskWatcher()
        }

        //text + selectionChanged
        updatingState = true
        // Detaching the selection callback and internalWatcher stops setText and setSelection from
        // emitting States back to the owner.
        binding.editText.selectionChanged = null
        if (maskWatcher == null) {
            binding.editText.removeTextChangedListener(internalWatcher)
        }
        // setText runs only when the text differs, so an unchanged text keeps its current cursor.
        if (binding.editText.text?.toString() != state.text) {
            binding.editText.setText(state.text)
        }
        // Cursor values are clamped to the text length. Example: for "abc" the range is 0..3, so a
        // cursorStart of 7 becomes 3.
        val range  = 0..(binding.editText.text ?: "").length
        if (binding.editText.selectionStart != state.cursorStart || binding.editText.selectionEnd != state.cursorEnd) {
            binding.editText.setSelection(state.cursorStart.coerceIn(range), state.cursorEnd.coerceIn(range))
        }
        if (maskWatcher == null) {
            binding.editText.addTextChangedListener(internalWatcher)
        }
        binding.editText.selectionChanged = selectionChanged
        updatingState = false

        //isEnabled(disabled)
        if (isEnabled != state.isEnabled) {
            isEnabled = state.isEnabled
        }
        //isSelected
        if (isSelected != state.isSelected) {
            isSelected = state.isSelected
        }

        //counter
        if (state.isCounterEnabled && state.maxLengthCounter != null) {
            // The counter is only switched on here; a state with the counter disabled does not
            // turn it off.
            binding.inputLayout.isCounterEnabled = true
            binding.inputLayout.counterMaxLength = state.maxLengthCounter
        }

        //error + description
        if (state.error != null && state.description != null) {
            // An error always switches the container to the error background, and the other
            // branches restore the normal one. An error with a description shows both texts.
            showError(binding, state.error)
            showDescription(binding, state.description)
        } else if (state.error != null) {
            showError(binding, state.error)
            binding.descriptionView.visibility = View.GONE
        } else if (state.description != null) {
            showDescription(binding, state.description)
            binding.errorView.visibility = GONE
            binding.container.setBackgroundResource(R.drawable.bg_input_field)
        } else {
            binding.errorView.visibility = GONE
            binding.descriptionView.visibility = GONE
            binding.container.setBackgroundResource(R.drawable.bg_input_field)
        }

        //clickable
        if (isClickable != state.clickable) {
            isClickable = state.clickable
        }
        // Keeps exactly one click listener on the edit text while clickable and none otherwise.
        if (!state.clickable && binding.editText.hasOnClickListeners()) {
            binding.editText.setOnClickListener(null)
        } else if (state.clickable && !binding.editText.hasOnClickListeners()) {
            binding.editText.setOnClickListener {
                onClick()
            }
        }
        if (binding.editText.inputType != state.inputType) {
            binding.editText.inputType = state.inputType
        }

        // On the first call this.state is null, so the filters are always applied once even when
        // the list is empty.
        if (this.state?.filters != state.filters) {
            filters = state.filters.toInputFilters()
            applyFilters(binding)
        }

        this.state = state
    }

    /**
     * The binding can only be created once the children are inflated. The listeners and
     * XML-derived settings are wired before the first applyState, whose State carries the XML
     * values and puts the cursor at 0.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = createBinding()

        with(binding) {
            editText.inputType = inputType
            applyFilters(binding)
            editText.selectionChanged = selectionChanged

            editText.setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged(this@InputField, view, hasFocus)
            }
            // When a mask is present the mask watcher takes over text reporting, so
            // internalWatcher is not attached.
            if (mask == null) {
                editText.addTextChangedListener(internalWatcher)
            }
            if (icon != -1) {
                setEndIcon(icon)
            }

            if (!useIconTint) {
                inputLayout.setEndIconTintList(null)
            }

            maxLengthCounter?.let { max ->
                if (counterEnabled) {
                    inputLayout.isCounterEnabled = counterEnabled
                    inputLayout.counterMaxLength = max
                }
            }

            editText.minLines = minLines
            ViewCompat.setAutofillHints(binding.editText, autofillHints)
            installMaskWatcher()

            applyState(
                State(
                    label = label,
                    text = text,
                    isEnabled = !disabled,
                    isCounterEnabled = counterEnabled,
                    maxLengthCounter = maxLengthCounter,
                    icon = icon,
                    inputType = inputType,
                    digits = digits,
                    useIconTint = useIconTint,
                    useTextAutoSize = useTextAutoSize,
                    iconGravity = iconGravity,
                    error = error,
                    description = description,
                    autofillHints = autofillHints
                )
            )
        }
    }

    /**
     * Called from the message posted by onRestoreInstanceState.
     */
    private fun clearTextRestoring(field: InputField) {
        field.textRestoring = false
    }

    /**
     * The flag is raised before the superclass restores state and cleared only by a posted
     * message. It therefore covers the rest of the current restore pass, including text written
     * back into the edit text.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        textRestoring = true
        super.onRestoreInstanceState(state)
        post {
            clearTextRestoring(this)
        }
    }

    /**
     * Drops the end icon listener and clears its flag, so the next icon with an assigned
     * onIconClick gets a fresh listener.
     */
    private fun resetEndIconClick(field: InputField) {
        field.binding.inputLayout.setEndIconOnClickListener(null)
        field.endIconClickSet = false
    }

    /**
     * With the layout hint enabled the label goes to the TextInputLayout. Otherwise the layout
     * hint is cleared and the label goes on the edit text. Each view is written only when its text
     * differs.
     */
    private fun updateHint(binding: InputFieldBinding, state: State) {
        if (binding.inputLayout.isHintEnabled) {
            if (binding.inputLayout.hint?.toString() != state.label) {
                binding.inputLayout.hint = state.label
            }
        } else {
            if (binding.inputLayout.hint != null) {
                binding.inputLayout.hint = null
            }
            if (binding.editText.hint?.toString() != state.label) {
                binding.editText.hint = state.label
            }
        }
    }

    /**
     * Compares the reported selection with the one read from the edit text by captureState and
     * emits a State carrying the new cursor only if they differ.
     */
    private fun onSelectionChanged(textStart: Int, textEnd: Int) {
        captureState().let {
            if (it.cursorStart != textStart || it.cursorEnd != textEnd) {
                onStateChanged(it.copy(cursorStart = textStart, cursorEnd = textEnd))
            }
        }
    }

    private fun showDescription(binding: InputFieldBinding, description: String) {
        binding.descriptionView.visibility = View.VISIBLE
        binding.descriptionView.text = description
    }

    /**
     * Also swaps the container to the error background; applyState restores the normal background
     * when no error is present.
     */
    private fun showError(binding: InputFieldBinding, error: String) {
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.text = error
        binding.container.setBackgroundResource(R.drawable.bg_input_field_error)
    }

    /**
     * Builds a State from the live views where they hold the value and from fields otherwise.
     * Error and description come from the last applied state, and icon comes from endIcon.
     */
    protected fun captureState(): State {
        val label = if (binding.inputLayout.isHintEnabled)
            binding.inputLayout.hint?.toString().orEmpty()
        else
            binding.editText.hint?.toString().orEmpty()
        val text = binding.editText.text?.toString().orEmpty()
        val enabled = binding.editText.isEnabled
        val cursorStart = binding.editText.selectionStart
        val cursorEnd = binding.editText.selectionEnd
        val isFocused = binding.editText.isFocused
        val isSelected = binding.editText.isSelected
        val error = state?.error
        val description = state?.description
        val isCounterEnabled = binding.inputLayout.isCounterEnabled
        val maxLengthCounter = binding.inputLayout.counterMaxLength
        val icon = endIcon
        val inputType = inputType
        val minLines = minLines
        val digits = digits
        val useTextIcon = useIconTint
        val useTextAutoSize = useTextAutoSize
        val iconGravity = iconGravity
        val autofillHints = autofillHints
        val mask = mask
        val clickable = isClickable
        // AllowedCharsFilter and any other filter are dropped here; the digit restriction is
        // carried by digits instead.
        val filters = filters?.mapNotNullTo(arrayListOf()) { filter ->
            when (filter) {
                is InputFilter.LengthFilter -> FieldFilter.Length(filter.max)
                is InputFilter.AllCaps -> FieldFilter.Uppercase
                else -> null
            }
        } ?: emptyList()

        return State(
            label = label,
            text = text,
            isEnabled = enabled,
            cursorStart = cursorStart,
            cursorEnd = cursorEnd,
            isFocused = isFocused,
            isSelected = isSelected,
            error = error,
            description = description,
            isCounterEnabled = isCounterEnabled,
            maxLengthCounter = maxLengthCounter,
            icon = icon,
            inputType = inputType,
            minLines = minLines,
            digits = digits,
            useIconTint = useTextIcon,
            useTextAutoSize = useTextAutoSize,
            iconGravity = iconGravity,
            autofillHints = autofillHints,
            mask = mask,
            clickable = clickable,
            filters = filters
        )
    }

    /**
     * The tint replaces the one set up from useIconTint in onFinishInflate.
     */
    fun setEndIconColor(@ColorRes color: Int) {
        binding.inputLayout.setEndIconTintList(ContextCompat.getColorStateList(context, color))
    }

    /**
     * The selected flag is pushed to the layout, container and edit text so their selected
     * drawable states change together.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        with(binding) {
            inputLayout.isSelected = selected
            container.isSelected = selected
            editText.isSelected = selected
        }
    }

    /**
     * Keeps only characters found in charactersToAllow. Returning null tells the framework to
     * accept the inserted text unchanged.
     */
    private class AllowedCharsFilter(private val charactersToAllow: String) : InputFilter {

        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Deletions have an empty source range and always pass. For insertions the kept
            // characters are returned. Example: allowing "0123456789" and pasting "1a2" inserts
            // "12".
            if (start != end) {
                source?.apply {
                    val outputBuilder = StringBuilder()
                    for (i in start until end) {
                        val nextChar = get(i)
                        if (charactersToAllow.contains(nextChar)) {
                            outputBuilder.append(nextChar)
                        }
                    }
                    return outputBuilder
                }
            }
            return null
        }
    }

    /**
     * Non-null exactly while a mask is installed; installMaskWatcher sets it and applyState clears
     * it before reinstalling.
     */
    private var maskWatcher: MaskFormatWatcher? = null

    companion object
}
