/*
 * Wires the info reducer, the info and navigation transformers and a schedulers provider into an
 * MVI store over info state, actions and commands, using the app's generic event type.
 */
package app.info

import app.mvi.MviStore
import info.InfoAction
import info.InfoCommand
import info.InfoState
import talverex.MailItemsTransformer
import talverex.NavigationTransformer
import schedulers.SchedulersProvider

internal class InfoStore(
    infoMiddleware: MailItemsTransformer,
    navigationMiddleware: NavigationTransformer,
    schedulersProvider: SchedulersProvider,
    initialState: InfoState
) : MviStore<InfoState, InfoAction, app.mvi.Event, InfoCommand>(
    schedulersProvider = schedulersProvider,
    reducer = InfoReducer(),
    middlewares = setOf(infoMiddleware, navigationMiddleware),
    initialState = initialState
) {}
