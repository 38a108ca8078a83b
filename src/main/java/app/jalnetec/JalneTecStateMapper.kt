/*
 * Converts JalneTecState to and from its parcelable form; title and description are copied
 * unchanged, while proceedButton goes through the widget state converters.
 */
package app.jalnetec

import com.zallavo.presentation.fragments.residence.unsupported.JalneTecStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import country.JalneTecState

fun JalneTecState.toParcelable() = JalneTecStateParcelable(
    title = title,
    description = description,
    proceedButton = proceedButton.toStateParcelable()
)

fun JalneTecStateParcelable.fromParcelable() = JalneTecState(
    title = title,
    description = description,
    proceedButton = proceedButton.toState(),
)
