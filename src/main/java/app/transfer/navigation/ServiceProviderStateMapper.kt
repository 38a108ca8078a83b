/*
 * Maps ServiceProviderState to ServiceProviderStateParcelable and back, and country, the only
 * field, passes through unchanged in both directions.
 */
package app.transfer.navigation

import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ServiceProviderStateParcelable
import provider.contract.ServiceProviderState

fun ServiceProviderState.toParcelable() = ServiceProviderStateParcelable(
    country = country,
)

fun ServiceProviderStateParcelable.toState() = ServiceProviderState(
    country = country,
)
