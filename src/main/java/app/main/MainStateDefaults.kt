package app.main

import app.flow3.NoOpUpdate
import com.zallavo.presentation.activities.main.MainStateParcelable

/**
 * The main screen keeps no state: these are the state and its parcelable that MainActivity's
 * intent and MainModule's state holder always use.
 */
object MainStateDefaults {
    fun getDefaultState(): NoOpUpdate = NoOpUpdate

    fun getDefaultParcelable(): MainStateParcelable = MainStateParcelable
}
