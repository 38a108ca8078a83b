/*
 * Converts between TextState and TextStateParcelable by copying the single text field.
 */
package text

import com.zallavo.presentation.fragments.text.TextStateParcelable
import text.state.TextState

fun TextState.toParcelable() = TextStateParcelable(text)

fun TextStateParcelable.toState() = TextState(text)
