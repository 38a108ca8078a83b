/*
 * Shows a RecentRecipients item as a container holding one inflated row per user. Each row shows
 * initials and a name, and reports a tap with that user and the item's payment provider.
 */
package app.transfers

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import app.ui.binding2.ContactsScrollBinding
import app.ui.binding2.RecentRecipientBinding
import com.zallavo.domain.pojo.TransferListItem.RecentRecipients
import com.zallavo.wallet.R
import app.payments2.PaymentMethod
import recycler.KoinViewHolder
import app.payments3.ExternalUser

class RecentRecipientsViewHolder(
    containerView: View,
    private val recentRecipientClickListener: (ExternalUser, PaymentMethod) -> Unit,
) : KoinViewHolder<RecentRecipients>(containerView) {

    private val binding = ContactsScrollBinding.bind(containerView)

    private fun bindRecipient(rowBinding: RecentRecipientBinding, recipient: ExternalUser, item: RecentRecipients) {
        with(rowBinding) {
            // Initials are the first characters of both names, and an empty name adds nothing:
            // firstName "Ana" with an empty lastName gives "A" and "".
            icon.text = dependency.getFormattedString(R.string.profile_icon_pattern, recipient.firstName.firstLetter(), recipient.lastName.firstLetter())
            // A blank lastName falls back to firstName alone instead of the two-part mask.
            name.text =
                if (recipient.lastName.isNotBlank()) dependency.getFormattedString(R.string.external_user_mask, recipient.firstName, recipient.lastName) else recipient.firstName
            root.setOnClickListener {
                recentRecipientClickListener(recipient, item.paymentProvider)
            }
        }
    }

    private fun String.firstLetter(): String = firstOrNull()?.toString().orEmpty()

    @SuppressLint("NewApi")
    override fun bind(item: RecentRecipients) {
        with(binding) {
            // Rows from the previously bound item are removed first, otherwise a recycled holder
            // would show them next to the new ones; an empty users list leaves the container
            // empty.
            contactsContainer.removeAllViews()
            val inflater = LayoutInflater.from(contactsContainer.context)
            item.users.forEach {
                val rowBinding = RecentRecipientBinding.inflate(inflater, contactsContainer, false)
                bindRecipient(rowBinding, it, item)
                contactsContainer.addView(rowBinding.root)
            }
        }
    }
}
