/*
 * Holds a single navigation screen whose createFragment returns a new CardTechSupportFragment from
 * its newInstance factory on each call.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import com.zallavo.presentation.fragments.cardtechsupport.CardTechSupportFragment
import ui.screen.FragmentScreen

object CardTechSupportScreen : FragmentScreen() {

    override val fragmentClass: Class<out androidx.fragment.app.Fragment> get() = CardDetailsFragment::class.java

    override fun createFragment(): CardTechSupportFragment =
        CardTechSupportFragment.newInstance()
}
