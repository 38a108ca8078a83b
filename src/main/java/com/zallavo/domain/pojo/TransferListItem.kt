/*
 * Describes the rows of a transfer list: an empty state, headers, recent recipients, payment
 * methods and separators. Payment method rows carry display data in a uniform shape. Text comes
 * from a string resource, a server string that may be null, or no text at all. Icons are either a
 * bundled drawable or a URL with a fallback drawable. Most concrete methods fill these fields from
 * a PaymentMethod's feeDescription, paymentNote, name or imageUrl, and the rest come from fixed
 * resources.
 */
package com.zallavo.domain.pojo

import app.payments2.PaymentMethod
import app.payments3.CardPaymentMethod
import app.payments3.ExternalUser
import com.zallavo.wallet.R

sealed class TransferListItem {
    object EmptyItem : TransferListItem()
    /**
     * The header's text is a string resource id; RecentContactsHeader supplies the recent-contacts
     * one.
     */
    sealed class HeaderItem(val resId: Int) : TransferListItem() {
        object RecentContactsHeader : HeaderItem(R.string.transfers_category_header_recent_contacts)
    }

    /**
     * Pairs the listed users with the PaymentMethod used to pay them.
     */
    data class RecentRecipients(
        val users: List<ExternalUser>,
        val paymentProvider: PaymentMethod,
    ) : TransferListItem()

    /**
     * The fields are computed once in each subtype's constructor call, so they are not part of
     * data-class equality. For example, two ByPhoneNumber items are equal when methodDescription
     * and paymentProvider match. isBetaLabelVisible is false in every subtype shown.
     */
    sealed class PaymentMethodItem(
        open val title: PaymentMethodText,
        open val fee: PaymentMethodText,
        open val description: PaymentMethodText,
        open val icon: PaymentMethodIcon,
        open val isBetaLabelVisible: Boolean,
        open val useTint: Boolean = false,
    ) : TransferListItem() {

        /**
         * Downloadable keeps a drawable resource id next to a URL that may be null.
         */
        sealed class PaymentMethodIcon {
            data class Embedded(val resId: Int) : PaymentMethodIcon()
            data class Downloadable(val url: String?, val fallbackResId: Int) : PaymentMethodIcon()
        }

        /**
         * NoText is used when a row should show nothing in that slot, as WorldWide does for its
         * fee.
         */
        sealed class PaymentMethodText {
            data class Embedded(val resId: Int) : PaymentMethodText()
            data class Downloaded(val string: String?) : PaymentMethodText()
            object NoText: PaymentMethodText()
        }

        /**
         * Fixes the card title and icon for its subtypes, which supply only fee and description;
         * useTint is left at its default of false.
         */
        sealed class TransferPaymentMethod(
            override val fee: PaymentMethodText,
            override val description: PaymentMethodText,
        ) : PaymentMethodItem(
            title = PaymentMethodText.Embedded(R.string.transfers_method_zallavo_card_title),
            fee = fee,
            description = description,
            icon = PaymentMethodIcon.Embedded(R.drawable.ic_virtual_visa_payment_provider),
            isBetaLabelVisible = false,
        ) {
            /**
             * The fee and arrival text are read from method.from when the item is constructed.
             */
            data class Transfer(
                val method: CardPaymentMethod
            ) : TransferPaymentMethod(
                fee = PaymentMethodText.Downloaded(method.from.fee),
                description = PaymentMethodText.Downloaded(method.from.arrival),
            )
        }

        /**
         * The title is the caller's methodDescription, not the provider's name.
         */
        data class ByPhoneNumber(
            val methodDescription: String,
            val paymentProvider: PaymentMethod
        ) : PaymentMethodItem(
            title = PaymentMethodText.Downloaded(string = methodDescription),
            fee = PaymentMethodText.Downloaded(string = paymentProvider.feeDescription),
            description = PaymentMethodText.Downloaded(string = paymentProvider.paymentNote),
            icon = PaymentMethodIcon.Embedded(resId = R.drawable.ic_by_phone),
            isBetaLabelVisible = false,
            useTint = true
        )

        /**
         * The fee text comes from the provider, while the title and description are fixed
         * resources.
         */
        data class NearbyPeople(
            val paymentProvider: PaymentMethod
        ) : PaymentMethodItem(
            title = PaymentMethodText.Embedded(resId = R.string.transfers_method_nearby_people_title),
            fee = PaymentMethodText.Downloaded(string = paymentProvider.feeDescription),
            description = PaymentMethodText.Embedded(resId = R.string.transfers_method_nearby_people_description),
            icon = PaymentMethodIcon.Embedded(resId = R.drawable.ic_payment_method_nearby),
            isBetaLabelVisible = false,
            useTint = true
        )

        /**
         * A single shared instance with no provider, so it has no fee text.
         */
        object WorldWide : PaymentMethodItem(
            title = PaymentMethodText.Embedded(R.string.transfers_method_world_wide),
            fee = PaymentMethodText.NoText,
            description = PaymentMethodText.Embedded(R.string.transfers_method_world_wide_description),
            icon = PaymentMethodIcon.Embedded(R.drawable.ic_bank_card),
            isBetaLabelVisible = false,
            useTint = true
        )

        data class ZaltaFen(
            val paymentProvider: PaymentMethod
        ) : PaymentMethodItem(
            title = PaymentMethodText.Embedded(R.string.transfers_method_request_funds_title),
            fee = PaymentMethodText.Downloaded(string = paymentProvider.feeDescription),
            description = PaymentMethodText.Downloaded(string = paymentProvider.paymentNote),
            icon = PaymentMethodIcon.Embedded(resId = R.drawable.ic_link),
            isBetaLabelVisible = false,
            useTint = true
        )

        data class QrCode(
            val paymentProvider: PaymentMethod
        ) : PaymentMethodItem(
            title = PaymentMethodText.Embedded(R.string.transfers_method_qr_code_title),
            fee = PaymentMethodText.Downloaded(string = paymentProvider.feeDescription),
            description = PaymentMethodText.Downloaded(string = paymentProvider.paymentNote),
            icon = PaymentMethodIcon.Embedded(resId = R.drawable.ic_qr_code),
            isBetaLabelVisible = false,
            useTint = true
        )

        /**
         * This is the only subtype whose title and icon come from the provider, and its explicit
         * useTint of false matches the transfer rows.
         */
        data class ProviderItem(val paymentProvider: PaymentMethod) : PaymentMethodItem(
            title = PaymentMethodText.Downloaded(paymentProvider.name),
            fee = PaymentMethodText.Downloaded(paymentProvider.feeDescription),
            description = PaymentMethodText.Downloaded(paymentProvider.paymentNote),
            icon = PaymentMethodIcon.Downloadable(paymentProvider.imageUrl, fallbackResId = R.drawable.ic_withdrawal_placeholder),
            isBetaLabelVisible = false,
            useTint = false,
        )

        /**
         * Uses the same bank-card icon as WorldWide, but its fee and note come from the provider.
         */
        data class ExternalCard(val paymentProvider: PaymentMethod) : PaymentMethodItem(
            title = PaymentMethodText.Embedded(R.string.transfers_method_bank_card),
            fee = PaymentMethodText.Downloaded(paymentProvider.feeDescription),
            description = PaymentMethodText.Downloaded(paymentProvider.paymentNote),
            icon = PaymentMethodIcon.Embedded(R.drawable.ic_bank_card),
            isBetaLabelVisible = false,
            useTint = true,
        )
    }

    /**
     * Carries no data, so one shared instance serves every separator row.
     */
    object Separator : TransferListItem()
}
