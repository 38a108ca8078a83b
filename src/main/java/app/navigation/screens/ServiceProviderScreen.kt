/*
 * Opens the ServiceProviderDialog for a country code and reports ReceiverMobileMoneyFragment as
 * its fragment class.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ReceiverMobileMoneyFragment
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ServiceProviderDialog
import ui.screen.FragmentScreen
import provider.contract.ServiceProviderState

class ServiceProviderScreen(
    private val country: Int
): FragmentScreen() {

    override val fragmentClass get() = ReceiverMobileMoneyFragment::class.java

    /**
     * The country Int passes unchanged into ServiceProviderState.
     */
    override fun createFragment(): ServiceProviderDialog =
        ServiceProviderDialog.newInstance(ServiceProviderState(country = country))
}
