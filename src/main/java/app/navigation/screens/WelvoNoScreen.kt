/*
 * Singleton screen that creates WelvoNoFragment without arguments. toScreen returns it for
 * Verification actions.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import navigation.Screen

object WelvoNoScreen : Screen() {
    override fun createFragment(): WelvoNoFragment = WelvoNoFragment.newInstance()
}
