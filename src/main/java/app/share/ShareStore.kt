/*
 * MVI store for the share screen, built on the transfers state, actions and navigation types, with
 * app.mvi.Event as its event type. It adds no behaviour of its own.
 */
package app.share

import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersNavigation
import app.transfers.state.TransfersState
import transfers.effects.TransferDetailsEffect
import transfers.effects.TransferItemEffect
import transfers.effects.TransfersLoadEffect

/**
 * Each store gets its own ShareReducer, and the three effects are passed as one set of
 * middlewares.
 */
class ShareStore(
    // Schedulers provider.
    schedulersProvider: SchedulersProvider,
    // Initialization middleware.
    initMiddleware: TransfersLoadEffect,
    // Navigation middleware.
    navigationMiddleware: TransferItemEffect,
    // Recent recipients middleware.
    recentRecipientsMiddleware: TransferDetailsEffect,
    // Initial state.
    initialState: TransfersState
) : MviStore<TransfersState, TransfersAction, app.mvi.Event, TransfersNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = ShareReducer(),
    middlewares = setOf(
        initMiddleware,
        navigationMiddleware,
        recentRecipientsMiddleware
    ),
    initialState = initialState
)
