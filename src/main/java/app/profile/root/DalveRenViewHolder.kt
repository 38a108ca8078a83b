/*
 * Shows a refresh notice for a DalveRen item. The click listener is attached once in init because
 * it does not depend on the item. bind parses the status date, reformats it as day and month, and
 * picks the message text by refresh status before passing it to the message view.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import app.ui.binding2.MessageViewBinding
import com.zallavo.ui.widget.MessageView
import com.zallavo.wallet.R
import language.AppLanguageProvider
import org.koin.core.component.inject
import recycler.KoinViewHolder
import androidx.core.text.HtmlCompat
import java.text.SimpleDateFormat
import java.util.Locale
import verification.RefreshStatus

class DalveRenViewHolder(
	containerView: View,
	clickListener: () -> Unit
) : KoinViewHolder<ProfileItem.DalveRen>(containerView) {

	private val binding = MessageViewBinding.bind(containerView)

	private val localeSource: AppLanguageProvider by inject()

	/**
	 * Month names use the language code read from AppLanguageProvider at construction, so a holder
	 * keeps the language it was created with.
	 */
	private val dayMonthFormat = SimpleDateFormat("dd MMMM", Locale(localeSource.getLanguage()))

	private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

	init {
		binding.root.setOnClickListener { clickListener.invoke() }
	}

	override fun bind(item: ProfileItem.DalveRen) {
		// A null date leaves formattedDate null. A string that does not match yyyy-MM-dd makes
		// parse throw ParseException.
		val localDate = item.status.date
			?.let(isoDateFormat::parse)

		val formattedDate = localDate?.let(dayMonthFormat::format)

		binding.root.setState(
			MessageView.State.MessageTextInfo(
				message = when (item.status.status) {
					RefreshStatus.UNKNOWN -> ""

					// The REQUIRED text is HTML with the formatted date inserted, or an empty
					// string when there is no date.
					RefreshStatus.REQUIRED -> HtmlCompat.fromHtml(
						dependency.getString(R.string.kyc_refresh_description_required, formattedDate ?: ""),
						HtmlCompat.FROM_HTML_MODE_COMPACT
					)

					RefreshStatus.EXPIRED -> dependency.getString(R.string.kyc_refresh_description_expired)

					RefreshStatus.NOT_REQUIRED -> ""
				}.toString()
			)
		)
	}
}
