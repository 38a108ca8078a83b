/*
 * Carries one flag, navigateToRoot, into the state of a new success fragment. The screen itself
 * never reads the flag.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.rateussuccess.RateUsSuccessFragment
import navigation.Screen
import rateus.RateUsSuccessState

internal class RateUsSuccessScreen(
    private val navigateToRoot: Boolean,
) : Screen() {

    override fun createFragment() =
        RateUsSuccessFragment.newInstance(RateUsSuccessState(navigateToRoot))
}
