package app.effects

import app.calculator.PrecalcEpic
import master.MasterRepository

/**
 * Adds no behaviour to PrecalcEpic. It only supplies the master repository.
 */
class PreCalcMasterPresenter(
    masterRepository: MasterRepository
) : PrecalcEpic(masterRepository)
