package app.dashboard.koin

import app.accounts.DashboardState
import com.zallavo.presentation.fragments.c2c.precalc.PrecalcMappers
import com.zallavo.presentation.fragments.dashboard.DashboardStateParcelable

/**
 * Inverse of toState below. A field added to DashboardState must be mapped in both, or it is lost
 * on save and restore. A null presetDetailsForPrecalcTab stays null both ways.
 */
fun DashboardState.toParcelable(): DashboardStateParcelable {
    return DashboardStateParcelable(
        tabDeeplink = this.selectedTabByDeeplink,
        precalcPresetDetails =
            this.presetDetailsForPrecalcTab?.let { PrecalcMappers.toTransferData(it) },
        kycRequiredShown = this.kycRequiredShown,
        disableWallet = this.disableWallet,
        selectedPaymentAccount = this.paymentAccount,
        inbox = inbox.toParcelable(),
    )
}

fun DashboardStateParcelable.toState(): DashboardState {
    return DashboardState(
        paymentAccount = selectedPaymentAccount,
        selectedTabByDeeplink = tabDeeplink,
        presetDetailsForPrecalcTab =
            this.precalcPresetDetails?.let { PrecalcMappers.toTransferDataModel(it) },
        kycRequiredShown = this.kycRequiredShown,
        disableWallet = this.disableWallet,
        inbox = this.inbox.toInboxState(),
    )
}
