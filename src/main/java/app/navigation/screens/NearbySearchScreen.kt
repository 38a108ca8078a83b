/*
 * Passes an optional wallet account, which may be null, into the search state. As a data class,
 * equal accounts give equal screens.
 */
package app.navigation.screens

import app.model2.PaymentAccount
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchFragment
import navigation.Screen
import nearby.discover.NearbySearchState

internal data class NearbySearchScreen(
    private val walletAccount: PaymentAccount.WalletAccount?,
) : Screen() {

    override fun createFragment() = NearbySearchFragment.newInstance(NearbySearchState(walletAccount))
}
