/*
 * Specializes the pre-calculation epic base to the repeat pre-calculation types and adds no logic.
 */
package app.effects

import app.calculator.PrecalcEpic
import master.MasterRepository
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState

/**
 * The master repository is the only dependency, and it goes unchanged to the base.
 */
class MasterStore(
    masterRepository: MasterRepository
) : PrecalcEpic<RepeatPreCalcState,
    PreCalcViewEvent,
    PreCalcNavigationEffect,
    PreCalcSupportNavigation>(masterRepository)
