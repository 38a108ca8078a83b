package app.effects

import app.calculator.PrecalcEpic
import app.calculator.ScreenState
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import master.MasterRepository

/**
 * Adds no behaviour to PrecalcEpic. It only supplies the master repository.
 */
class PreCalcMasterPresenter(
    masterRepository: MasterRepository
) : PrecalcEpic<ScreenState, Action, Event, NavigationCommand>(masterRepository)
