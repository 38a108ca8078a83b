/*
 * Concrete MVI store for the statement state, combining a new ResidenceReducer with the three
 * statement features as middlewares. ResidenceModule creates one through a factory with the given
 * initial state.
 */
package app.residence.di

import app.mvi.MviStore
import app.statement.features.StatementFetchFeature
import app.statement.features.StatementSelectionFeature
import app.statement.features.StatementSubmitFeature
import schedulers.SchedulersProvider
import statement.StatementAction
import statement.StatementDialogAction
import statement.StatementErrorBase
import statement.StatementState

/**
 * Each store builds its own reducer, and the reducer holds no fields.
 */
class ResidenceStore(
    initialState: StatementState,
    initMiddleware: StatementSelectionFeature,
    periodSelectionMiddleware: StatementFetchFeature,
    submitMiddleware: StatementSubmitFeature,
    schedulersProvider: SchedulersProvider
) : MviStore<StatementState, StatementAction, StatementErrorBase, StatementDialogAction>(
    schedulersProvider = schedulersProvider,
    reducer = ResidenceReducer(),
    middlewares = setOf(initMiddleware, periodSelectionMiddleware, submitMiddleware),
    initialState = initialState
)
