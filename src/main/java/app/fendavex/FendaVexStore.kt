/*
 * Builds the MVI store for the text input screen from a caller-supplied initial state. It creates
 * its reducer with the max-length error resolved as the plural string for 1000, matching the
 * reducer's limit, and runs one analytics middleware.
 */
package app.fendavex

import app.analytics5.AnalyticsMiddleware
import app.obsabex.FendaVexAction
import app.obsabex.FendaVexState
import app.mvi.MviStore
import com.zallavo.wallet.R
import strings.StringProvider
import schedulers.SchedulersProvider

class FendaVexStore(
    initialState: FendaVexState,
    schedulersProvider: SchedulersProvider,
    fendaVexMiddleware: AnalyticsMiddleware,
    stringProvider: StringProvider,
) : MviStore<FendaVexState, FendaVexAction, app.mvi.Event, app.obsabex.FendaVexEffect>(
    schedulersProvider = schedulersProvider,
    reducer = FendaVexReducer(
        FendaVexReducer.Strings(
            maxLengthError = stringProvider.getQuantityString(R.plurals.max_letters_error, 1000)
        )
    ),
    middlewares = setOf(fendaVexMiddleware),
    initialState = initialState,
)
