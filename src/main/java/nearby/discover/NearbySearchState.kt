/*
 * View state holding an optional wallet account, a discovery state that starts Idle, and found ads
 * that start as an empty set.
 */
package nearby.discover

import app.model2.PaymentAccount.WalletAccount
import app.mvi.ViewState
import nearby.model.DiscoverState
import nearby.model.FoundUserAd

data class NearbySearchState(
    val walletAccount: WalletAccount?,
    val discoverState: DiscoverState = DiscoverState.Idle,
    val foundUserAds: Set<FoundUserAd> = setOf(),
) : ViewState
