/*
 * Row models of the referral list, as a sealed hierarchy. The adapter's diff callback and each
 * delegate's accepts check branch on the subtype, and the decoration groups rows into card blocks
 * by class.
 */
package referral

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.zallavo.ui.widget.Button

sealed class ReferralItem {

    data class Header(
        val text: String,
        val selectedText: String
    ) : ReferralItem()

    data class Link(
        val ref: String,
        val isLoading: Boolean
    ) : ReferralItem()

    data class Entry(
        @DrawableRes val icon: Int,
        @ColorRes val tint: Int,
        val title: String,
        val description: String
    ) : ReferralItem()

    data class Navigation(
        val id: ReferralSection,
        val title: String,
        @DrawableRes val icon: Int
    ) : ReferralItem()

    data class WithdrawalCard(
        val card: String?,
        val button: Button.State
    ) : ReferralItem()
}
