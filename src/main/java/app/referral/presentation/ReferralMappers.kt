/*
 * Converts the referral list state to and from its Parcelable form so it can be saved and
 * restored. Only a loaded list survives the round trip: Error and Loading both save as null
 * referrals, and null restores as Loading. rewardDays is copied unchanged in both directions.
 */
package app.referral.presentation

import app.wallet.referral.Referral
import app.wallet.referral.ReferralLoadState.Error as ErrorState
import app.wallet.referral.ReferralLoadState.Loading as LoadingState
import app.wallet.referral.ReferralLoadState.Success as SuccessState
import com.zallavo.presentation.fragments.referral.list.ReferralListStateParcelable
import com.zallavo.presentation.fragments.referral.list.ReferralParcelable
import com.zallavo.presentation.fragments.referral.list.ReferralsParcelable
import referral.store.ReferralListState

fun ReferralListState.toListStateParcelable(): ReferralListStateParcelable {
    return ReferralListStateParcelable(
        referrals = when (val loadState = this.referrals) {
            is ErrorState -> null
            is SuccessState -> loadState.toReferralsParcelable()
            LoadingState -> null
        },
        rewardDays = this.rewardDays
    )
}

fun ReferralListStateParcelable.toListState(): ReferralListState {
    return ReferralListState(
        referrals = when (val parcelable = this.referrals) {
            // Null cannot tell the two cases apart, so a saved error comes back as Loading.
            null -> LoadingState
            else -> parcelable.toLoadState()
        },
        rewardDays = this.rewardDays
    )
}

/**
 * Field-by-field copy; toReferralState below is its inverse, so a field added to Referral must be
 * added to both.
 */
fun Referral.toReferralParcelable(): ReferralParcelable {
    return ReferralParcelable(
        walletId = this.walletId,
        maskedUserName = this.maskedUserName,
        referralStatus = this.referralStatus,
        referralRegistrationDate = this.referralRegistrationDate,
        rewardDays = this.rewardDays,
    )
}

fun ReferralParcelable.toReferralState(): Referral {
    return Referral(
        walletId = this.walletId,
        maskedUserName = this.maskedUserName,
        referralStatus = this.referralStatus,
        referralRegistrationDate = this.referralRegistrationDate,
        rewardDays = this.rewardDays,
    )
}

/**
 * Maps each referral in order; an empty list stays an empty Success, which differs from the null
 * used for Error and Loading.
 */
fun SuccessState.toReferralsParcelable(): ReferralsParcelable {
    return ReferralsParcelable(this.data.map {
        it.toReferralParcelable()
    })
}

fun ReferralsParcelable.toLoadState(): SuccessState {
    return SuccessState(data = this.data.map {
        it.toReferralState()
    })
}
