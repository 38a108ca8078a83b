/*
 * Drives a phone-number field. attach wires in a TextInputLayout and an optional flag image.
 * Choosing a country, either the default or one from the bottom-sheet picker, sets the flag,
 * clears the text and reapplies a mask that AppConfig keys by country code. Each user insertion
 * reformats the text to the shortest fitting pattern, prefixed with '+' and the country code, and
 * each user edit reports validity to validListener. Because reformatting writes text itself, the
 * layout's tag is '#' while it does so, and the watcher ignores changes made under that tag.
 */
package phone3

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import common.Country
import country.CountryFlags
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.model.remote.Mask
import com.ixrevan.sns.core.widget.autocompletePhone.bottomsheet.CountryPickerBottomSheet
import ui.text.SimpleTextWatcher
import ui.text.clearText
import ui.text.joinToString

class PhoneInputController(
    private val context: Context,
    private var appConfig: AppConfig,
    private val validListener: ((Boolean) -> Unit)? = null
) {

    companion object {
        const val PHONE_MASK_FORMATTING_TAG = "#"
    }

    private var inputLayout: TextInputLayout? = null
    private var flagView: ImageView? = null
    private var country: Country? = null
    /**
     * The Mask last resolved by applyMask. isValid returns false while it is null.
     */
    private var mask: Mask? = null

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // пока идет программное форматирование, изменения не обрабатываются
            if (inputLayout?.tag != PHONE_MASK_FORMATTING_TAG) {
                // count is the number of characters inserted. Pure deletions therefore skip
                // reformatting, so separators can be erased.
                if (count != 0) {
                    applyMask()
                }
                // Validity is reported on every user change, including deletions.
                validListener?.invoke(isValid())
            }
        }
    }

    /**
     * Must come before setupFlagClick, which needs flagView. A null defaultCountry is ignored by
     * selectCountry, so no flag or mask is set until the user types or picks a country.
     */
    fun attach(input: TextInputLayout, flagView: ImageView?, defaultCountry: Country?) {
        this.inputLayout = input
        input.editText?.inputType = InputType.TYPE_CLASS_PHONE
        input.editText?.addTextChangedListener(textWatcher)

        input.isStartIconVisible = false
        input.isStartIconCheckable = false
        input.setStartIconTintList(null)

        this.flagView = flagView
        selectCountry(defaultCountry)
    }

    /**
     * Does nothing if attach has not yet stored a flag view.
     */
    fun setupFlagClick(fragmentManager: FragmentManager) {
        flagView?.setOnClickListener { v ->
            showCountryPicker(fragmentManager, v)
        }
    }

    fun isValid(): Boolean {
        return isValidNumber(getText())
    }

    private fun showCountryPicker(fm: FragmentManager, v: View) {
        val dialog = CountryPickerBottomSheet.newInstance(appConfig)
        dialog.onCountrySelected = { selected -> selectCountry(selected) }
        dialog.show(fm, "tag-country-picker")
    }

    /**
     * Null is ignored. The text is cleared before applyMask so that digits typed for the previous
     * country are not reformatted under the new mask.
     */
    private fun selectCountry(country: Country?) {
        if (country != null) {
            this.country = country
            val flag = CountryFlags.getFlag(country, context)
            this.flagView?.setImageDrawable(flag)
            inputLayout?.editText?.clearText()
            applyMask()
        }
    }

    /**
     * Логика подсказки:
     * - Определяем страну, которая сейчас указана
     * - Определяем маску из конфига (по умолчанию — до 15 цифр)
     * - Накладываем маску на введенный текст
     */
    private fun applyMask() {
        // With no config entry for the country, or with no country at all, this falls back to a
        // Mask made of an empty string and a single pattern of fifteen '#'.
        mask = appConfig.phoneCountryCodeWithMasks?.get(country?.code) ?: Mask("", listOf("###############"))
        // Input length is capped at the mask's maxLength, or at 15 when that is null.
        inputLayout?.editText?.filters = arrayOf(InputFilter.LengthFilter(mask?.maxLength ?: 15))
        val sortedMasks = mask?.masks?.sortedWith(LengthComparator())
        // This local mask is the chosen pattern string and shadows the field, which is this.mask
        // below. It is the first pattern longer than the text, or else the shortest one; with no
        // patterns the method returns. Example: patterns of length 9 and 14 with 10 characters
        // typed give the 14-long pattern.
        val mask = sortedMasks?.firstOrNull { it.length > getText()?.length ?: 0 } ?: sortedMasks?.firstOrNull() ?: return
        val text = getText()?.let {
            val rowNumber = this.mask?.getPureNumber(it.toString())

            // Walks the pattern by index and inserts a space, '-', '(', ')' or '+' wherever the
            // pattern has one and the list does not. Each insertion shifts later characters right,
            // keeping them aligned with the pattern. Indices past the list's end are skipped.
            // Example: pattern "### ###" and "12345" give "123 45".
            val newMask = rowNumber?.toMutableList() ?: mutableListOf()
            (0 until mask.length).forEach { i ->
                when {
                    newMask.size <= i -> {
                        // ignore
                    }
                    mask[i] == ' ' && newMask[i] != ' ' -> {
                        newMask.add(i, ' ')
                    }
                    mask[i] == '-' && newMask[i] != '-' -> {
                        newMask.add(i, '-')
                    }
                    mask[i] == '(' && newMask[i] != '(' -> {
                        newMask.add(i, '(')
                    }
                    mask[i] == ')' && newMask[i] != ')' -> {
                        newMask.add(i, ')')
                    }
                    mask[i] == '+' && newMask[i] != '+' -> {
                        newMask.add(i, '+')
                    }
                }
            }

            // Then '+' goes first and the country code's characters follow at index 1. Example:
            // code "7" and "123 45" become "+7123 45".
            newMask.add(0, '+')
            newMask.addAll(1, this.mask?.countryCode?.toList() ?: emptyList())

            // newMask holds at least the '+', so its size is 1 only when both the number and the
            // country code are empty. In that case nothing is written.
            if (newMask.size > 1) {
                newMask.joinToString()
            } else null
        } ?: return
        setFormattedText(text)
    }

    private fun getText(): CharSequence? {
        return inputLayout?.editText?.text
    }

    /**
     * A null text or an unresolved mask counts as invalid.
     */
    private fun isValidNumber(number: CharSequence?): Boolean {
        number ?: return false
        return mask?.validate(number.toString()) ?: false
    }

    /**
     * The tag marks the clear and append as programmatic, so the watcher callbacks they trigger
     * skip applyMask and validity. Resetting the tag to null also overwrites any tag set on the
     * layout elsewhere.
     */
    private fun setFormattedText(text: CharSequence) {
        inputLayout?.let {
            it.tag = PHONE_MASK_FORMATTING_TAG
            it.editText?.clearText()
            it.editText?.append(text)
            it.tag = null
        }
    }

    /**
     * Orders patterns by length alone. sortedWith is stable, so patterns of equal length keep
     * their config order.
     */
    private class LengthComparator : Comparator<String> {
        override fun compare(first: String, second: String): Int {
            return compareValues(first.length, second.length)
        }
    }
}
