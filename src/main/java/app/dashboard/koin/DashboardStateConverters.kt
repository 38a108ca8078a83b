/*
 * Maps DashboardState to DashboardStateParcelable and back field by field, so the dashboard state
 * can be stored in a parcelable form and rebuilt from it.
 */
package app.dashboard.koin

import app.accounts.DashboardState
import com.zallavo.presentation.fragments.c2c.precalc.toModel
import com.zallavo.presentation.fragments.c2c.precalc.toParcelable
import com.zallavo.presentation.fragments.dashboard.DashboardStateParcelable

/**
 * A null precalc preset stays null; a present one goes through the precalc toParcelable extension,
 * and inbox goes through the InboxState converter.
 */
fun DashboardState.toParcelable(): DashboardStateParcelable {
    return DashboardStateParcelable(
        selectedTabByDeeplink = this.selectedTabByDeeplink,
        presetDetailsForPrecalcTab =
            this.presetDetailsForPrecalcTab?.toParcelable(),
        isKycRequiredShown = this.isKycRequiredShown,
        disableWallet = this.disableWallet,
        isPaymentAccount = this.isPaymentAccount,
        inbox = inbox.toParcelable(),
    )
}

/**
 * Mirrors toParcelable: the plain fields are copied back, the preset through toModel and the inbox
 * through toInboxState.
 */
fun DashboardStateParcelable.toState(): DashboardState {
    return DashboardState(
        isPaymentAccount = isPaymentAccount,
        selectedTabByDeeplink = selectedTabByDeeplink,
        presetDetailsForPrecalcTab =
            this.presetDetailsForPrecalcTab?.toModel(),
        isKycRequiredShown = this.isKycRequiredShown,
        disableWallet = this.disableWallet,
        inbox = this.inbox.toInboxState(),
    )
}
