/*
 * Holds no state; every call returns a fresh LimitsFragment from LimitsFragment.create.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.limits.LimitsFragment
import navigation.Screen

class LimitsScreen : Screen() {
    override fun createFragment(): LimitsFragment = LimitsFragment.create()
}
