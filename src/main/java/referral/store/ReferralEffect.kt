/*
 * One-off commands: dismissing, or showing a dialog for one referral.
 */
package referral.store

import app.mvi.NavigationCommand
import app.wallet.referral.Referral

sealed class ReferralEffect : NavigationCommand {

    object DismissEffect : ReferralEffect()

    data class ShowDialog(val data: Referral) : ReferralEffect()
}
