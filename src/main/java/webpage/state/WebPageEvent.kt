package webpage.state

import app.mvi.Action as Action2

/**
 * Loading events are nested under WebPageLoading so handlers can match that whole group at once.
 */
sealed class WebPageEvent : Action2 {
    sealed class WebPageLoading : WebPageEvent() {
        object WebPageLoaded : WebPageLoading()
    }

    object WebPageStarted : WebPageEvent()

    data class OnError(val throwable: Throwable) : WebPageEvent()

    data class OnOverrideInitialUrl(val urlString: String) : WebPageEvent()

    object OnBackPressed : WebPageEvent()
    object OnReload : WebPageEvent()
}
