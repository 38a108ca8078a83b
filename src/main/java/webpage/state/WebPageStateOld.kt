/*
 * Plain web page view state with defaults.
 */
package webpage.state

import app.error.ErrorMessage
import app.mvi.ViewState

data class WebPageStateOld(
    val initialUrl: String,
    val overrideUrl: String? = null,

    val title: String? = null,
    val hideNavBar: Boolean = false,
    val error: ErrorMessage? = null,

    val followAppDarkModeSettings: Boolean = true,
    val isProgressbarVisible: Boolean = overrideUrl != null,
) : ViewState
