/*
 * Inputs to the web page screen, covering load progress, failures, URL overrides, back presses and
 * reloads.
 */
package webpage.state

import app.mvi.Action

sealed class WebPageEvent : Action {
    sealed class WebPageLoading : WebPageEvent() {
        object WebPageLoaded : WebPageLoading()
    }

    object WebPageStarted : WebPageEvent()

    data class OnError(val throwable: Throwable) : WebPageEvent()

    data class OnOverrideInitialUrl(val urlString: String) : WebPageEvent()

    object OnBackPressed : WebPageEvent()
    object OnReload : WebPageEvent()
}
