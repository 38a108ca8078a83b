/*
 * Specializes the repository-backed store base to the repeat pre-calculation types and adds no
 * logic.
 */
package app.effects

import app.calculator.RepositoryMiddleware2
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState

/**
 * Only the initial state reaches the base. No repository is passed here, unlike in
 * CardToCardStore.
 */
class InitialTransferStore(initialState: RepeatPreCalcState) :
    RepositoryMiddleware2<RepeatPreCalcState,
        PreCalcViewEvent,
        PreCalcNavigationEffect,
        PreCalcSupportNavigation>(initialState)
