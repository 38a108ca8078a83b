/*
 * Assembles the payment-link store from the shared MviStore base, with LinkReducer as its reducer
 * and the document load and refresh features as its middlewares.
 */
package app.link

import app.documents.DocumentLoadFeature
import app.documents.DocumentRefreshFeature
import app.mvi.MviStore
import app.zaltafen.model.ZaltaFenAction
import app.zaltafen.model.ZaltaFenCommand
import app.zaltafen.model.ZaltaFenEffect
import app.zaltafen.model.ZaltaFenState
import schedulers.SchedulersProvider

/**
 * The constructor is internal, so only code in the same Kotlin module can build it, as
 * LinkModule's factory does with the initial state passed as an injection parameter.
 */
class LinkStore internal constructor(
    initialState: ZaltaFenState,
    initMiddleware: DocumentLoadFeature,
    generateLinkMiddleware: DocumentRefreshFeature,
    schedulersProvider: SchedulersProvider,
) : MviStore<ZaltaFenState, ZaltaFenAction, ZaltaFenEffect, ZaltaFenCommand>(
    schedulersProvider = schedulersProvider,
    reducer = LinkReducer(),
    middlewares = setOf(
        initMiddleware,
        generateLinkMiddleware,
    ),
    initialState = initialState,
)
