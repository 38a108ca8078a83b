/*
 * Specializes the repository-backed store base to the promo pre-calculation state, command, effect
 * and navigation types, with no behavior of its own.
 */
package app.effects

import app.calculator.RepositoryMiddleware2
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer2.TransferRepository

/**
 * Both arguments go unchanged, by position, to the base: initial state first, then the
 * app.transfer2 transfer repository.
 */
class CardToCardStore(
    initialState: PreCalcState,
    cardToCardRepository: TransferRepository
) :
    RepositoryMiddleware2<PreCalcState,
        PreCalcPromoCommand,
        PreCalcEffect,
        PreCalcPromoNavigation>(initialState, cardToCardRepository)
