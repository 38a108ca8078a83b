/*
 * Screen that opens PickAddressMapFragment with a fresh state. That state holds a default legacy
 * state, an AddressInfo with two empty strings and true, and an enabled confirm button labelled
 * through StringProvider.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.pickaddress.PickAddressMapFragment
import com.zallavo.ui.widget.AddressInfo
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.pickaddress.PickAddressMapStateOld as LegacyPickAddressState
import app.pickaddress.PickAddressMapState
import navigation.Screen
import strings.StringProvider

/**
 * The confirm label is looked up each time createFragment runs; LegacyPickAddressState is the
 * import alias for PickAddressMapStateOld.
 */
class PickAddressScreen(private val stringProvider: StringProvider) : Screen() {
    override fun createFragment(): PickAddressMapFragment {
        return PickAddressMapFragment.newInstance(
            PickAddressMapState(
                stateV1 = LegacyPickAddressState(),
                addressInfo = AddressInfo.State("", "", true),
                proceedButton = Button.State(
                    stringProvider.getString(R.string.universal_confirm),
                    true,
                )
            )
        )
    }
}
