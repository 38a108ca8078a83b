/*
 * Immutable view state for the dashboard screen. Two helper checks classify the payment-account
 * flags. sendPresetDetails is computed once, when the object is built, from the deeplink tab and
 * the preset transfer data. Because this is a data class, copy() builds a new instance, so that
 * value is derived again from the new fields.
 */
package app.accounts

import app.inbox.InboxState
import app.mvi.ViewState
import transfer2.TransferData
import app.payments3.NavSection

data class DashboardState(
    val isMailConfirmationRequired: Boolean = false,
    val isVerificationRequired: Boolean = false,
    val isUpdateAvailable: Boolean = false,
    val inProgress: Boolean = false,
    val shortUserName: String = "",
    val isPaymentAccount: Boolean? = null,
    val selectedTabByDeeplink: NavSection? = null,
    val presetDetailsForPrecalcTab: TransferData? = null,
    val isKycRequiredShown: Boolean = false,
    val disableWallet: Boolean? = null,
    val inbox: InboxState = InboxState(),
) : ViewState {
    /**
     * True only when both flags are explicitly false. A null in either one gives false:
     * isPaymentAccount=false with disableWallet=null is not disabled.
     */
    fun isPaymentAccountDisabled() = isPaymentAccount == false && disableWallet == false

    /**
     * True only while both flags are still null. One set and one null counts as neither unset nor
     * disabled.
     */
    fun isPaymentAccountUnset() = isPaymentAccount == null && disableWallet == null

    // Non-empty preset details, used only when the deeplink selected the send tab
    val sendPresetDetails: TransferData? =
        if(presetDetailsForPrecalcTab != null && presetDetailsForPrecalcTab != TransferData() && selectedTabByDeeplink == NavSection.SEND) {
            presetDetailsForPrecalcTab
        } else {
            null
        }
}
