/*
 * A singleton screen; each call creates a new ObveNixFragment.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.obvenix.ObveNixFragment
import navigation.Screen

object ObveNixScreen : Screen() {
    override fun createFragment(): ObveNixFragment = ObveNixFragment.newInstance()
}
