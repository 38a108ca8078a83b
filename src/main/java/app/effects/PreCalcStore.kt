/*
 * Specializes PrecalcEpic for the promo pre-calc state, commands, effects and navigation, passing
 * through only the master repository.
 */
package app.effects

import app.calculator.PrecalcEpic
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import master.MasterRepository

class PreCalcStore(
    masterRepository: MasterRepository
) : PrecalcEpic<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(
    masterRepository
)
