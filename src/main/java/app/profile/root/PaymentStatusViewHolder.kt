/*
 * Renders a limits card for a Limits item. Setup that does not depend on the item happens once in
 * init: the payment card's message and action, and the upgrade button's title and click. bind then
 * chooses which parts show by identification status, computes the spent and remaining amounts, and
 * pushes them into the progress view with a title that depends on the status.
 */
package app.profile.root

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.identification.IdentificationStatus
import app.payments3.StringAmount
import app.profile.settings.ProfileItem
import app.ui.binding2.StatusLimitsBinding
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.LimitView
import com.zallavo.ui.widget.MessageView
import com.zallavo.wallet.R
import androidx.core.text.HtmlCompat
import limits.LimitColors
import recycler.KoinViewHolder

class PaymentStatusViewHolder(
	containerView: View,
	private val verificateClickListener: () -> Unit,
	private val upgradeClickListener: () -> Unit
) : KoinViewHolder<ProfileItem.Limits>(containerView) {

	private val binding = StatusLimitsBinding.bind(containerView)

	init {
		binding.paymentCard.onActionClick = verificateClickListener
		binding.paymentCard.setState(
			MessageView.State.InfoWithActionState(
				message = dependency.getString(R.string.profile_root_payment_status_confirm_to),
				action = Button.ViewState.Existing(
					Button.State(
						title = dependency.getString(R.string.set_personal_info_proceed_button),
						false,
					)
				)
			)
		)
		binding.limitsUpgrade.setOnClickListener { upgradeClickListener() }
		binding.limitsUpgrade.applyState(
			Button.State(
				title = dependency.getString(R.string.profile_root_plus_status_upgrade),
				false
			)
		)
	}

	override fun bind(item: ProfileItem.Limits) {
		// Both branches set visibility because rows are recycled. Without the else branch, a
		// holder last bound to a PAYMENT_ACCOUNT item would keep showing the title and hint.
		if (item.idStatus == IdentificationStatus.PAYMENT_ACCOUNT) {
			binding.limitsTitle.isVisible = true
			binding.limitsHint.isVisible = true
			binding.limitsHint.text = HtmlCompat.fromHtml(dependency.getString(R.string.limits_payment_account), HtmlCompat.FROM_HTML_MODE_COMPACT)
		} else {
			binding.limitsTitle.isGone = true
			binding.limitsHint.isGone = true
		}
		binding.paymentCard.isVisible = item.idStatus == IdentificationStatus.PAYMENT_ACCOUNT
		val amount = StringAmount(item.limit.amount.value.toString(), item.limit.amount.currency)
		// Remaining is max minus spent, in the spent amount's currency. For example, max 1000 and
		// spent 250 give "750". Spent above max gives a negative value, which is passed on
		// unchanged.
		val amountLeft = StringAmount(item.limit.maxAmount.value.subtract(item.limit.amount.value).toString(), item.limit.amount.currency)

		// The title names the period by status: yearly for FULL_IDENT and VIP, monthly for
		// SIMPLE_IDENT, and overall for PAYMENT_ACCOUNT, each filled with the max currency name
		// and value. Any other status gets the generic limits title.
		val limitTitle = when(item.idStatus) {
			IdentificationStatus.FULL_IDENT, IdentificationStatus.VIP -> {
				dependency.getString(R.string.limit_profile_yearly, item.limit.maxAmount.currency.name, item.limit.maxAmount.value)
			}
			IdentificationStatus.SIMPLE_IDENT -> {
				dependency.getString(R.string.limit_profile_monthly, item.limit.maxAmount.currency.name, item.limit.maxAmount.value)
			}
			IdentificationStatus.PAYMENT_ACCOUNT -> {
				dependency.getString(R.string.limit_profile_overall, item.limit.maxAmount.currency.name, item.limit.maxAmount.value)
			}
			else -> dependency.getString(R.string.limits_title)
		}
		binding.limitsProgress.updateState(LimitView.LimitState(
			leftAmount = dependency.formatAmount(amountLeft),
			limit = limitTitle,
			leftAmountTitle = dependency.getString(R.string.limits_left),
			spentAmount = dependency.formatAmount(amount),
			spentAmountTitle = dependency.getString(R.string.limits_spent),
			state = LimitColors.forLimit(item.limit)
		))
		// Only FULL_IDENT shows the upgrade button, and every other status hides it again on
		// rebind.
		binding.limitsUpgrade.isVisible = item.idStatus == IdentificationStatus.FULL_IDENT
	}
}
