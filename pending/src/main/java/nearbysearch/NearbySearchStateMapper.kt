package nearbysearch

import com.zallavo.presentation.fragments.accounts.toModel
import com.zallavo.presentation.fragments.accounts.toParcelable
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchStateParcelable
import nearby.discover.NearbySearchState

/**
 * Converts between the domain state and its parcelable form; a null withdrawal source account
 * stays null in both directions.
 */
object NearbySearchStateMapper {
    fun toParcelable(state: NearbySearchState): NearbySearchStateParcelable =
        NearbySearchStateParcelable(
            withdrawalSourceAccount = state.withdrawalSourceAccount?.toParcelable()
        )

    fun toState(parcelable: NearbySearchStateParcelable): NearbySearchState =
        NearbySearchState(
            withdrawalSourceAccount = parcelable.withdrawalSourceAccount?.toModel()
        )
}
