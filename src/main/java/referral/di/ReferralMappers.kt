/*
 * Copies url and loading between ReferralState and its parcelable in both directions.
 */
package referral.di

import com.zallavo.presentation.fragments.referral.ReferralStateParcelable
import referral2.ReferralState

fun ReferralState.toParcelable(): ReferralStateParcelable =
    ReferralStateParcelable(
        url = url,
        loading = this.loading
    )

fun ReferralStateParcelable.toState(): ReferralState =
    ReferralState(
        url = url,
        loading = this.loading
    )
