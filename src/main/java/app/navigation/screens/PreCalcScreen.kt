/*
 * Shared navigation target that opens the precalc fragment with a default-constructed PreCalcState
 * on every call.
 */
package app.navigation.screens

import app.transfer.calc.PreCalcState
import navigation.Screen
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment

object PreCalcScreen : Screen() {

    override fun createFragment() = PreCalcFragment.create(PreCalcState())
}
