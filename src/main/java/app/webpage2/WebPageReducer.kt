/*
 * A back press clears the override URL, an override event stores the new one, and all other events
 * return the state unchanged.
 */
package app.webpage2

import app.mvi.Reducer
import webpage.state.WebPageEvent
import webpage.state.WebPageStateOld

class WebPageReducer : Reducer<WebPageStateOld, WebPageEvent> {

    override fun reduce(action: WebPageEvent, state: WebPageStateOld): WebPageStateOld {
        return when (action) {
            is WebPageEvent.OnBackPressed -> state.copy(overrideUrl = null)
            is WebPageEvent.OnOverrideInitialUrl -> {
                state.copy(overrideUrl = action.urlString.toViewerUrl())
            }
            is WebPageEvent.OnError,
            WebPageEvent.OnReload,
            WebPageEvent.WebPageStarted,
            is WebPageEvent.WebPageLoading,
            -> state
        }
    }

    /**
     * A URL ending in .pdf, in any letter case, is wrapped in the Google Docs viewer; for example,
     * a.PDF becomes viewer?url=a.PDF.
     */
    private fun String.toViewerUrl() =
        if (this.endsWith(".pdf", ignoreCase = true)) "https://docs.google.com/viewer?url=$this"
        else this
}
