/*
 * Binds RepositoryMiddleware to the pre-calculation types with the master repository, adding no
 * logic; internal limits its use to this Kotlin module.
 */
package app.effects

import app.calculator.RepositoryMiddleware
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import master.MasterRepository

internal class PreCalcMasterStore(
    masterRepository: MasterRepository
) : RepositoryMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(masterRepository)
