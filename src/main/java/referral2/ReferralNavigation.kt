/*
 * Lists where the referral screen can navigate; some destinations carry data, such as a reward day
 * count, a share url or a token that may be null.
 */
package referral2

import com.zallavo.ui.component.SenderTokenListComponent
import app.mvi.NavigationCommand

sealed class ReferralNavigation : NavigationCommand {
    data object Back : ReferralNavigation()
    data object GoToTerms : ReferralNavigation()
    data class GoToReferrals(val rewardDays: Int) : ReferralNavigation()
    data class OpenShare(val url: String) : ReferralNavigation()
    data class GoToLinkCard(val currentToken: SenderTokenListComponent.SenderItem.Token?) : ReferralNavigation()
}
