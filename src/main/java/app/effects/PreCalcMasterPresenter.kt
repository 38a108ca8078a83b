/*
 * Specializes PrecalcEpic to the TelveNiaState and calculator action, effect and navigation types,
 * passing the master repository through unchanged.
 */
package app.effects

import app.calculator.PrecalcEpic
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.TelveNiaState
import master.MasterRepository

class PreCalcMasterPresenter(
    masterRepository: MasterRepository
) : PrecalcEpic<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget>(masterRepository)
