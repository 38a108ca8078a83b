/*
 * Singleton screen that creates ZaltaFenLinkFragment through its create factory, without
 * arguments.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.requestfundgeneratelink.ZaltaFenLinkFragment
import navigation.Screen

object FundsLinkScreen : Screen() {
    override fun createFragment(): ZaltaFenLinkFragment = ZaltaFenLinkFragment.create()
}
