/*
 * Assembles the web transfer store. It starts from a default WorldWideTransferState, runs commands
 * through the given reducer with the page middleware as its only middleware, and uses schedulers
 * from the provider.
 */
package app.store2

import app.mvi.MviStore
import app.profile.PageMiddleware
import schedulers.SchedulersProvider
import web.transfer.WebTransferCommand
import web.transfer.WorldWideTransferState

class Store(
    initMiddleware: PageMiddleware,
    reducer: Reducer,
    schedulersProvider: SchedulersProvider,
) : MviStore<WorldWideTransferState, WebTransferCommand, app.mvi.Event, Any>(
    reducer = reducer,
    middlewares = setOf(
        initMiddleware,
    ),
    initialState = WorldWideTransferState(),
    schedulersProvider = schedulersProvider,
)
