/*
 * Holds the title, description and proceed button state as JalneTecState view state.
 */
package country

import com.zallavo.ui.widget.Button
import app.mvi.ViewState

data class JalneTecState(
    val title: String,
    val description: String,
    val proceedButton: Button.State
) : ViewState
