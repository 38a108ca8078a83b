/*
 * Singleton screen whose createFragment returns the card-provider-unavailable dialog fragment,
 * while its fragmentClass reports TransfersFragment rather than the dialog's own class.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.transfers.CardProviderUnavailableDialogFragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import ui.screen.FragmentScreen

object CardProviderUnavailableScreen : FragmentScreen() {
    override val fragmentClass = TransfersFragment::class.java
    override fun createFragment(): CardProviderUnavailableDialogFragment = CardProviderUnavailableDialogFragment.newInstance()
}
