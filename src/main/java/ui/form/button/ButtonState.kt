package ui.form.button

import androidx.annotation.ColorInt

/**
 * State of a form button.
 *
 * @param text Current text of the button.
 * @param isLoading Process appearance.
 * @param backgroundColor Background color.
 * @param textColor Text color.
 * @param loadingColor Loading color.
 * @param isClickable Whether the button can be clicked.
 */
data class ButtonState(
    val text: String = "",
    val isLoading: Boolean = false,

    @ColorInt
    val backgroundColor: Int? = null,
    @ColorInt
    val textColor: Int? = null,
    @ColorInt
    val loadingColor: Int? = null,

    val isClickable: Boolean = true
)
