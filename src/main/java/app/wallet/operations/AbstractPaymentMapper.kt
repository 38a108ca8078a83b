/*
 * Turns a PaymentDto into an OperationItem.DefaultOperation row with a header text, a short time,
 * amounts, statuses and an avatar. createPaymentItem is the entry point: it treats TRANSIT
 * payments as PAY_OUT, picks the payer's or the recipient's provider by direction, and calls
 * getProviderName for the header plus the abstract resolveCategory and createItemWithIcon that
 * subclasses implement. getProviderName picks a string resource per TransactionType, and for C2C
 * per recipient account type through buildTransferHeader and buildPersonNameHeader. A null header
 * falls back to the provider name in the current app language.
 */
package app.wallet.operations

import android.content.Context
import app.wallet.cardbrand.CardBrandResolver.brandLabel
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import com.zallavo.wallet.R
import finance.dto.FinanceCategoryDto
import app.util3.formatCardNumber
import app.dto.findLargestUrl
import java.text.DateFormat
import app.model2.OperationStatus
import payment.dto.FullNameDto
import app.payments3.Avatar
import app.payments3.CategoryStyle
import app.payments3.OperationDirection
import app.payments3.OperationItem
import app.payments3.PaymentState
import app.payments3.PaymentSystem
import app.payments3.StringAmount
import app.payments3.TransactionType
import app.payments3.TransferDirection
import app.payments3.currencyByCode
import language.AppLanguageProvider
import strings.StringProvider
import utils.PaymentUtils

/**
 * Subclasses supply only the avatar and the category mapping. Its only state is the three injected
 * providers, so output depends on the arguments and on the language current at call time.
 */
abstract class AbstractPaymentMapper(
    private val languageProvider: AppLanguageProvider,
    private val stringProvider: StringProvider,
    private val context: Context,
) : PaymentItemFactory {

    /**
     * Receives the payment after TRANSIT normalization, the largest image URL of the chosen
     * provider or null, and the category and status already resolved for the same row.
     */
    abstract override fun createItemWithIcon(
        payment: PaymentDto,
        iconUrl: String?,
        category: CategoryStyle,
        status: OperationStatus,
    ): Avatar

    /**
     * Also backs createCategory, so both paths style a category the same way.
     */
    abstract fun resolveCategory(financeCategory: FinanceCategoryDto): CategoryStyle

    override fun createCategory(dto: FinanceCategoryDto): CategoryStyle = resolveCategory(dto)

    private companion object {}

    /**
     * Puts two bullet dots and a space before the text, so the last four digits "4321" become "∙∙
     * 4321".
     */
    private fun withBulletPrefix(text: String): String = "∙∙ $text"

    // Builds transaction detail header for C2C operations based on counterparty account type
    private fun buildTransferHeader(payment: PaymentDto): String? {
        // Reads the recipient side for both C2C_IN and C2C_OUT. An unmatched account type or a
        // null cardholder yields null, and the elvis below turns that into the generic header.
        return when (val account = payment.to.typedAccount) {
            is TypedAccountDto.CardAccount -> {
                val holder = account.cardholder
                if (holder != null) stringProvider.format(R.string.operation_details_header_text_c2c_named, holder) else null
            }
            is TypedAccountDto.SepaAccount -> {
                buildPersonNameHeader(account.name)
            }
            is TypedAccountDto.WbankAccount -> {
                buildPersonNameHeader(account.name)
            }
            is TypedAccountDto.PixAccount -> {
                buildPersonNameHeader(account.name)
            }
            is TypedAccountDto.GcashAccount -> {
                buildPersonNameHeader(account.name)
            }
            is TypedAccountDto.MobileMoneyAccount -> {
                buildPersonNameHeader(account.name)
            }
            is TypedAccountDto.PayMayaAccount -> {
                buildPersonNameHeader(account.name)
            }
            else -> null
        } ?: stringProvider.getString(R.string.operation_details_transaction_general_header)
    }

    // Formats person name from FullNameDto, returns fallback if names are missing
    private fun buildPersonNameHeader(name: FullNameDto): String {
        val firstName = name.firstName
        val lastName = name.lastName
        // Both parts must be non-blank. A first name alone or a last name alone gives the generic
        // header, not a partial name. For "Ann" and "Lee" the template argument is "Ann Lee".
        if (!firstName.isNullOrBlank() && !lastName.isNullOrBlank()) {
            val fullName = "$firstName $lastName".trim()
            return stringProvider.format(R.string.operation_details_header_text_c2c_named, fullName)
        }
        return stringProvider.getString(R.string.operation_details_transaction_general_header)
    }

    /**
     * Any branch that yields null, including the four types mapped straight to null, falls back to
     * the provider name in the current language. That name can itself be null, so callers must
     * accept a null header.
     */
    override fun getProviderName(info: PaymentDto, part: PaymentDto.ProviderDto.InfoDto): String? = when (info.type) {
        TransactionType.WIRE_IN -> stringProvider.getString(R.string.operation_details_header_text_wire_in)
        TransactionType.WIRE_OUT -> stringProvider.getString(R.string.operation_details_header_text_wire_out)
        TransactionType.EXCHANGE -> stringProvider.getString(R.string.operation_details_header_text_exchange)
        TransactionType.P2P_IN -> {
            // Incoming P2P names the sender's account and outgoing P2P names the recipient's. An
            // empty name gives the unknown-account text, which is not null, so the provider-name
            // fallback never applies to P2P.
            val name = PaymentUtils.accountName(info.from.account)
            if (name.isNotEmpty()) {
                stringProvider.format(R.string.operation_details_header_text_p2p_in, name)
            } else {
                stringProvider.getString(R.string.operation_details_header_text_p2p_unknown_account)
            }
        }
        TransactionType.P2P_OUT -> {
            val name = PaymentUtils.accountName(info.to.account)
            if (name.isNotEmpty()) {
                stringProvider.format(R.string.operation_details_header_text_p2p_out, name)
            } else {
                stringProvider.getString(R.string.operation_details_header_text_p2p_unknown_account)
            }
        }
        TransactionType.PAY_IN -> when (part.code) {
            // Needs the payer's card number, and without it the provider name is shown. The last 7
            // characters are taken after formatting, so any separators that formatCardNumber
            // inserts count toward the 7.
            PaymentSystem.CARD -> info.from.account.number?.let { cardNumber ->
                stringProvider.format(
                    R.string.operation_details_header_text_pay_in_card,
                    cardNumber.brandLabel(context),
                    cardNumber.formatCardNumber().takeLast(7)
                )
            }
            PaymentSystem.QIWI -> stringProvider.getString(R.string.operation_details_header_text_pay_in_qiwi)
            PaymentSystem.MOBILE -> stringProvider.getString(R.string.operation_details_header_text_pay_in_mobile)
            PaymentSystem.YANDEX -> stringProvider.getString(R.string.operation_details_header_text_pay_in_yandex)
            // Needs both the localized card name and the number. When the name is null, the
            // fallback evaluates the same expression, so the whole header is null. When only the
            // number is null, the header is the bare card name.
            PaymentSystem.VC -> {
                val virtualCardName = part.name.forLanguage(languageProvider.currentLanguage())
                info.from.account.number?.let { cardNumber ->
                    virtualCardName?.let {
                        stringProvider.format(
                            R.string.operation_details_header_text_pay_in_virtual_card,
                            it,
                            withBulletPrefix(cardNumber.takeLast(4))
                        )
                    }
                }
            }
            else -> null
        }
        TransactionType.PAY_OUT -> when (part.code) {
            PaymentSystem.CARD -> info.to.account.number?.let { cardNumber ->
                stringProvider.format(
                    R.string.operation_details_header_text_pay_out_card,
                    cardNumber.brandLabel(context),
                    cardNumber.formatCardNumber().takeLast(7)
                )
            }
            PaymentSystem.QIWI -> stringProvider.getString(R.string.operation_details_header_text_pay_out_qiwi)
            PaymentSystem.MOBILE -> stringProvider.getString(R.string.operation_details_header_text_pay_out_mobile)
            PaymentSystem.YANDEX -> stringProvider.getString(R.string.operation_details_header_text_pay_out_yandex)
            PaymentSystem.VC -> {
                val virtualCardName = part.name.forLanguage(languageProvider.currentLanguage())
                info.to.account.number?.let { cardNumber ->
                    virtualCardName?.let {
                        stringProvider.format(
                            R.string.operation_details_header_text_pay_out_virtual_card,
                            it,
                            withBulletPrefix(cardNumber.takeLast(4))
                        )
                    }
                }
            }
            else -> null
        }
        // buildTransferHeader ends in its own generic-header fallback, so C2C rows show that text
        // instead of the provider name.
        TransactionType.C2C_IN, TransactionType.C2C_OUT -> buildTransferHeader(info)
        TransactionType.WALLET2GOAL -> null
        TransactionType.GOAL2WALLET -> null
        TransactionType.PAY_IN_ANONYMOUS -> null
        TransactionType.C2C_REFUND -> null
    } ?: part.name.forLanguage(languageProvider.currentLanguage())

    override fun createPaymentItem(dto: PaymentDto, refundState: PaymentState?): OperationItem.DefaultOperation {
        // A TRANSIT payment is handled as PAY_OUT from here on. Direction, provider side, header,
        // icon and the returned row's type all come from the copy, and the incoming DTO is left as
        // it is.
        val contextDto = if (dto.direction == TransferDirection.TRANSIT) {
            dto.copy(type = TransactionType.PAY_OUT)
        } else {
            dto
        }

        val opType = OperationDirection.fromOperationType(contextDto.type)
        // IN rows take the payer's provider, and OUT and EXCHANGE rows take the recipient's. This
        // one provider feeds both the icon URL and the header fallback, so both always describe
        // the same side.
        val part = when (opType) {
            OperationDirection.IN -> contextDto.from.provider
            OperationDirection.OUT -> contextDto.to.provider
            OperationDirection.EXCHANGE -> contextDto.to.provider
        }
        val iconUrl = findLargestUrl(part.imageSources)
        val category = resolveCategory(contextDto.financeCategory)
        val status = OperationStatus.fromLegacyRawStatus(contextDto.state.code)

        // Only the time of day is formatted, with the default locale's SHORT style, for example
        // "14:05" or "2:05 PM". The full timestamp goes separately into date. Each amount's
        // currency code is resolved on its own, so fromAmount and toAmount may carry different
        // currencies.
        return OperationItem.DefaultOperation(
            contextDto.id,
            getProviderName(contextDto, part),
            DateFormat.getTimeInstance(DateFormat.SHORT).format(contextDto.datetime),
            icon = createItemWithIcon(contextDto, iconUrl, category, status),
            category = category,
            direction = opType,
            type = contextDto.type,
            status = status,
            refundStatus = refundState?.let { OperationStatus.fromLegacyRawStatus(it) },
            fromAmount = StringAmount(
                contextDto.fromSum.amount,
                contextDto.fromSum.currency.currencyByCode()
            ),
            toAmount = StringAmount(
                contextDto.toSum.amount,
                contextDto.toSum.currency.currencyByCode()
            ),
            comment = contextDto.comment,
            date = contextDto.datetime
        )
    }
}
