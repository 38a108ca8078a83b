/*
 * A vertical layout showing a description line and five requirement rows (length, capital letters,
 * lowercase letters, digits, symbols), each drawn as styled text. Callers pass a State to
 * setState. It does nothing if that state equals the one last applied. Otherwise it sets the
 * description, calls applyRequirement once per row with that row's TextView from the binding, and
 * then stores the state. The init block applies a default state whose texts are filled only in the
 * layout editor and are empty at runtime.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.ui.binding.PasswordRequirementsBinding
import kotlinx.parcelize.Parcelize
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds

class PasswordRequirements @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private companion object

    /**
     * Renames the private setter on the JVM so it does not clash with the public setState(State)
     * declared below, which has the same signature.
     */
    @set:JvmName("putState")
    private var state: State? = null

    /**
     * Passing this as the parent puts the inflated rows inside this view. It must come before the
     * init block, because initializers run in declaration order and setState reads the binding.
     */
    private val binding = PasswordRequirementsBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        // The stored state is still null here, so the equality check in setState fails and this
        // first state is always drawn. Outside the editor every row is empty and unchecked.
        setState(
            State(
                description = defaultDescription,
                length = Requirement(
                    title = defaultLengthTitle,
                    example = defaultLengthExample,
                    isChecked = defaultLengthChecked,
                ),
                capitalLetters = Requirement(
                    title = defaultCapitalTitle,
                    example = defaultCapitalExample,
                    isChecked = false
                ),
                lowercaseLetters = Requirement(
                    title = defaultLowercaseTitle,
                    example = defaultLowercaseExample,
                    isChecked = false
                ),
                digits = Requirement(
                    title = defaultDigitsTitle,
                    example = defaultDigitsExample,
                    isChecked = false
                ),
                symbols = Requirement(
                    title = defaultSymbolsTitle,
                    example = defaultSymbolsExample,
                    isChecked = false
                )
            )
        )
    }

    /**
     * Builds the whole row as one spannable string and assigns it to the given TextView. For a
     * checked requirement with example "ABC", the text is an empty-check icon, "ABC", a check
     * icon, a newline and then the title. An unchecked row is just "ABC", a newline and the title.
     */
    private fun applyRequirement(requirement: Requirement, text: TextView) {
        val builder = SpannableStringBuilder()

        val color = ForegroundColorSpan(
            ContextCompat.getColor(
                context,
                if (requirement.isChecked) ColorRes.ui_success_dark
                else ColorRes.ui_gray_pearl_sand
            )
        )

        // The builder is still empty, so this is 0 and the color span set below starts at the
        // first character.
        val index = builder.length

        // Each icon replaces a single space through an ImageSpan, so icons appear only for checked
        // rows.
        if (requirement.isChecked)
            builder.append(
                " ",
                ImageSpan(context, DrawableIds.ic_check_requirement_empty),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

        builder.append(requirement.example)

        if (requirement.isChecked)
            builder.append(
                " ",
                ImageSpan(context, DrawableIds.ic_check_requirement),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

        // The title goes on its own line at 20/36 of the text size, about 0.56.
        builder.append('\n')
            .append(
                requirement.title,
                RelativeSizeSpan(20f / 36f),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

        // Set after all appends so the color covers icons, example and title: success color when
        // checked, gray otherwise.
        builder.setSpan(
            color,
            index,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Copies the builder into an immutable SpannedString before handing it to the view.
        text.text = SpannedString(builder)
    }

    data class Requirement(
        val title: String,
        val example: String,
        val isChecked: Boolean = false
    )

    /**
     * Data class equality compares the description and all five requirements, which setState uses
     * to skip redundant redraws.
     */
    data class State(
        val description: String,
        val length: Requirement,
        val capitalLetters: Requirement,
        val lowercaseLetters: Requirement,
        val digits: Requirement,
        val symbols: Requirement
    )

    // Parcelable counterparts of Requirement and State
    @Parcelize
    data class RequirementParcelable(
        val title: String,
        val example: String,
        val isChecked: Boolean
    ) : Parcelable

    @Parcelize
    data class StateParcelable(
        val description: String,
        val length: RequirementParcelable,
        val capitalLetters: RequirementParcelable,
        val lowercaseLetters: RequirementParcelable,
        val digits: RequirementParcelable,
        val symbols: RequirementParcelable
    ) : Parcelable

    /**
     * Replaces all displayed texts at once. No partial update is supported, so a caller changing
     * one row must pass a full State.
     */
    fun setState(state: State) {
        if (this.state == state) return

        binding.description.text = state.description
        applyRequirement(state.length, binding.length)
        applyRequirement(state.capitalLetters, binding.capital)
        applyRequirement(state.lowercaseLetters, binding.lowercase)
        applyRequirement(state.digits, binding.digits)
        applyRequirement(state.symbols, binding.symbols)
        // Stored only after every row has been drawn, so the next call compares against what is
        // actually on screen.
        this.state = state
    }

    // Sample values, shown only in the layout editor
    internal val defaultDescription: String
        get() = if (isInEditMode) {
            "Пароль должен содержать:"
        } else {
            ""
        }

    internal val defaultLengthTitle: String
        get() = if (isInEditMode) {
            "Символов"
        } else {
            ""
        }

    internal val defaultLengthExample: String
        get() = if (isInEditMode) {
            "8-16"
        } else {
            ""
        }

    /**
     * True only in the editor, so the preview shows the checked styling on the length row.
     */
    internal val defaultLengthChecked: Boolean
        get() = if (isInEditMode) {
            true
        } else {
            false
        }

    internal val defaultCapitalTitle: String
        get() = if (isInEditMode) {
            "Заглавные"
        } else {
            ""
        }

    internal val defaultCapitalExample: String
        get() = if (isInEditMode) {
            "ABC"
        } else {
            ""
        }

    internal val defaultLowercaseTitle: String
        get() = if (isInEditMode) {
            "Строчные"
        } else {
            ""
        }

    internal val defaultLowercaseExample: String
        get() = if (isInEditMode) {
            "abc"
        } else {
            ""
        }

    internal val defaultDigitsTitle: String
        get() = if (isInEditMode) {
            "Цифры"
        } else {
            ""
        }

    internal val defaultDigitsExample: String
        get() = if (isInEditMode) {
            "123"
        } else {
            ""
        }

    internal val defaultSymbolsTitle: String
        get() = if (isInEditMode) {
            "Знаки"
        } else {
            ""
        }

    internal val defaultSymbolsExample: String
        get() = if (isInEditMode) {
            "!”$%"
        } else {
            ""
        }
}
