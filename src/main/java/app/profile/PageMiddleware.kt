/*
 * Turns each URL emitted by a PageUrlSource into a WebTransferCommand.OnGetInitialUrl action. The
 * states, actions, events and navigation consumers passed to bind go unused, so the returned
 * actions come only from the repository stream.
 */
package app.profile

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import navigation.PageUrlSource
import web.transfer.WebTransferCommand
import web.transfer.WorldWideTransferState

class PageMiddleware(private val repository : PageUrlSource) :
    LoggingMiddleware<WorldWideTransferState, WebTransferCommand, app.mvi.Event, Any>() {

    override fun bind(
        states: Observable<WorldWideTransferState>,
        actions: Observable<WebTransferCommand>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<Any>
    ): Observable<WebTransferCommand> {
        // Each emission maps to exactly one action, and map passes errors or completion from
        // observeUrl straight through to the returned stream.
        return repository
            .observeUrl()
            .map { mapToNewAction(this::toLoadPageAction, it) }
    }

    private fun toLoadPageAction(url : String): WebTransferCommand =
        WebTransferCommand.OnGetInitialUrl(url)

    /**
     * Applies newAction to its argument; the parameter named id here holds the URL string.
     */
    private fun mapToNewAction(newAction : (String) -> WebTransferCommand, id : String) : WebTransferCommand =
        newAction(id)
}
