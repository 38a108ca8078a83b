/*
 * Converts the search state to and from its parcelable form. Only walletAccount is carried across,
 * and a null account stays null in both directions.
 */
package nearbysearch

import com.zallavo.presentation.fragments.accounts.toWalletAccount
import com.zallavo.presentation.fragments.accounts.toWalletParcelable
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchStateParcelable
import nearby.discover.NearbySearchState

object NearbySearchStateMapper {
    fun toParcelable(state: NearbySearchState): NearbySearchStateParcelable =
        NearbySearchStateParcelable(
            walletAccount = state.walletAccount?.toWalletParcelable()
        )

    fun toState(parcelable: NearbySearchStateParcelable): NearbySearchState =
        NearbySearchState(
            walletAccount = parcelable.walletAccount?.toWalletAccount()
        )
}
