/*
 * Binds PreCalcMiddleware to the pre-calculation state, command, effect and navigation types,
 * supplying the transfers-history contract as its repository.
 */
package app.effects

import app.calculator.PreCalcMiddleware
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import transfershistory.TransfersHistoryContract

class PreCalcDataStore(precalcRepository: TransfersHistoryContract) :
        PreCalcMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(precalcRepository)
