/*
 * A stateless object that builds a new BelneVel fragment from its no-argument factory on each
 * createFragment call.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.belnevel.BelneVelFragment
import navigation.Screen

object BelneVelScreen : Screen() {

    override fun createFragment(): BelneVelFragment =
        BelneVelFragment.newInstance()
}
