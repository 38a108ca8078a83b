/*
 * Builds the operation-details screen state for a card operation once the app language is known.
 * loadDetails maps the language Single into buildScreen. buildScreen formats the date with a
 * channel-dependent pattern and orders the blocks: header, kind-specific blocks, summary, then a
 * report-an-issue button. Helper builders turn item fields into blocks and pick localized texts
 * through the StringProvider.
 */
package app.operations

import operationdetails.OperationDetailsRepository.OperationDetailsState
import app.payments3.Avatar
import app.payments3.Direction
import app.payments3.OperationItem
import app.payments3.PaymentKind
import app.payments3.ProductChannel
import app.payments3.StringAmount
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.AccountDetails
import app.payments3.TransactionDetails.GeneralDetails
import app.payments3.TransactionDetails.HeaderDetails
import app.payments3.TransactionDetails.OtherDetails
import app.payments3.TransactionDetails.ReportAnIssueButton
import language.AppLanguageProvider
import strings.StringProvider
import com.zallavo.wallet.R
import java.text.SimpleDateFormat
import java.util.Locale

class OperationDetailsMapper(
    private val appLanguageProvider: AppLanguageProvider,
    private val stringProvider: StringProvider,
) : OperationDetailsProvider {

    override fun loadDetails(
        item: OperationItem.CardOperation,
        type: ProductChannel
    ) =
        appLanguageProvider.getLanguageSingle().map { language ->
            buildScreen(type, item, language)
        }

    private fun buildScreen(
        productType: ProductChannel,
        item: OperationItem.CardOperation,
        language: String
    ): OperationDetailsState {
        // Host channels use the full title pattern; VIRTUAL_CSC shows the date only.
        val dateFormat = when(productType) {
            ProductChannel.PLASTIC_HOST,
            ProductChannel.VIRTUAL_HOST -> R.string.operation_details_title_date_format
            ProductChannel.VIRTUAL_CSC -> R.string.operation_details_title_date_format_date_only
        }
        // The language string is used directly as the locale, so month and day names follow the
        // app language rather than the device locale.
        val formattedDate = SimpleDateFormat(stringProvider.getString(dateFormat), Locale(language)).format(item.date)
        val header = buildHeader(item, formattedDate, item.icon)
        // The resulting order is fixed: header first, then zero or one kind-specific block, then
        // the summary, then the report button last.
        val blocks = mutableListOf<TransactionDetails>().apply {
            add(header)
            addAll(buildBlocks(item))
            add(buildSummaryBlock(item))
            add(buildReportIssue(
                item.transactionId,
                formattedDate,
                header.startAmount ?: header.endAmount,
                language
            ))

        }
        return OperationDetailsState(
            blocks,
            statusToShow = item.status,
            icon = item.icon,
            category = item.category,
        )
    }

    /**
     * Only one of startAmount and endAmount is non-null for IN or OUT operations; the extra flags
     * are always false for card operations.
     */
    private fun buildHeader(item: OperationItem.CardOperation, date: String, icon: Avatar) =
        HeaderDetails(
            text = resolveTitle(item),
            startAmount = item.amount.takeIf { item.direction == Direction.OUT },
            endAmount = item.amount.takeIf { item.direction == Direction.IN },
            transactionId = item.transactionId.orEmpty(),
            date = date,
            status = item.status,
            icon = icon,
            comment = null, isTransfer = false, isExchange = false, isTransferAftFailure = false, isRefundSuccessful = false,
        )

    /**
     * Wallet transfers, top-ups and chargebacks get the wallet-id block, PAYMENT gets an amount
     * block only when transactionAmount is present, and CSC_PAYMENT gets none; orEmpty turns the
     * null from a PAYMENT without an amount into an empty list.
     */
    private fun buildBlocks(item: OperationItem.CardOperation): List<TransactionDetails> {
        return when(item.type) {
            PaymentKind.TOP_UP_FROM_WALLET,
            PaymentKind.TRANSFER_TO_WALLET,
            PaymentKind.CHARGEBACK -> listOf(
                buildCardIdBlock(item)
            )
            PaymentKind.PAYMENT -> buildAmountBlock(item)?.let { listOf(it) }
            PaymentKind.CSC_PAYMENT -> emptyList()
        }.orEmpty()
    }

    /**
     * A refundId is passed only for CHARGEBACK and is null for every other kind.
     */
    private fun buildSummaryBlock(
        item: OperationItem.CardOperation
    ) = GeneralDetails(
        status = item.status,
        id = item.transactionId,
        refundId = item.refundId.takeIf { item.type == PaymentKind.CHARGEBACK }
    )

    /**
     * A missing id, amount or currency becomes an empty string, so formatting still succeeds. The
     * currency name is lowercased with the root locale, so locales with special case rules do not
     * alter it.
     */
    private fun buildReportIssue(
        transactionId: String?,
        date: String,
        stringAmount: StringAmount?,
        language: String
    ) = ReportAnIssueButton(
        stringProvider.getFormattedString(
            R.string.operation_details_report_an_issue_message,
            transactionId.orEmpty(),
            date,
            stringAmount?.value.orEmpty(),
            stringAmount?.currency?.name?.lowercase(Locale.ROOT).orEmpty()
        )
    )

    /**
     * Returns null when no transaction amount is known, which buildBlocks then treats as no block.
     */
    private fun buildAmountBlock(item: OperationItem.CardOperation): OtherDetails? {
        return if (item.transactionAmount == null) null
        else OtherDetails(
            details = mapOf(
                stringProvider.getString(R.string.operation_details_other_card_amount_key) to
                        stringProvider.formatAmount(item.transactionAmount)
            )
        )
    }

    /**
     * A single-entry map keyed by the localized wallet-id label.
     */
    private fun buildCardIdBlock(item: OperationItem.CardOperation) =
        AccountDetails(
            details = mapOf(
                stringProvider.getString(R.string.account_details_card_wallet_id_key) to item.walletId
            )
        )

    /**
     * Wallet-related kinds get fixed localized titles, while both payment kinds show the
     * operation's own name.
     */
    private fun resolveTitle(item: OperationItem.CardOperation) =
        when(item.type) {
            PaymentKind.TRANSFER_TO_WALLET -> stringProvider.getString(R.string.operation_details_header_text_card_withdrawal)
            PaymentKind.TOP_UP_FROM_WALLET -> stringProvider.getString(R.string.operation_details_header_text_card_top_up)
            PaymentKind.CHARGEBACK -> stringProvider.getString(R.string.operation_details_header_text_card_chargeback)
            PaymentKind.CSC_PAYMENT,
            PaymentKind.PAYMENT -> item.name
        }

}
