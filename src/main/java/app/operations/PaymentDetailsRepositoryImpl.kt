/*
 * Fetches one wallet operation from the payments API and turns it into the ordered list of blocks
 * that the details screen shows. Notes come from a separate request. Load and refresh send the
 * same request, so the forced flag changes nothing here. Reload requests travel through one relay:
 * invalidate pushes a signal, and observeChanges returns that same stream to its subscribers.
 */
package app.operations

import app.model2.ContentItem
import app.model2.OperationStatus
import app.network2.PaymentsApi
import app.payments3.StringAmount
import app.payments3.TransactionDetails
import app.payments3.TransactionType
import app.payments3.currencyByCode
import app.wallet.operations.PaymentItemFactory
import app.wallet3.extractAccountValue
import com.jakewharton.rxrelay2.PublishRelay
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import operationdetails.OperationDetailsRepository.OperationDetailsState
import strings.StringProvider
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A wallet operation's details from the backend (PaymentsApi): the header with both amounts and the
 * date, the exchange rate or the fee, its number and, once paid, its receipt; its notes; and the
 * signal that asks the details to reload.
 */
class PaymentDetailsRepositoryImpl(
    private val terminalV2Api: PaymentsApi,
    private val stringProvider: StringProvider
) : PaymentDetailsRepository {

    /**
     * The relay is serialized so that invalidate can be called from any thread. A PublishRelay
     * keeps no value, so a subscriber only sees signals sent after it subscribed.
     */
    private val invalidations = PublishRelay.create<Unit>().toSerialized()

    /**
     * The response body is mapped again on every call; nothing is cached between loads.
     */
    override fun loadPaymentDetails(id: String, paymentItemFactory: PaymentItemFactory, forced: Boolean): Single<OperationDetailsState> =
        terminalV2Api.getPayment(id).map { build(it.body, paymentItemFactory) }

    override fun refreshPaymentDetails(id: String, paymentItemFactory: PaymentItemFactory, forced: Boolean): Single<OperationDetailsState> =
        loadPaymentDetails(id, paymentItemFactory, forced)

    /**
     * Notes are returned as the API sends them, with no mapping.
     */
    override fun loadPaymentItems(id: String): Single<List<ContentItem>> = terminalV2Api.getNotes(id).map { it.body }

    override fun observeChanges(): Observable<Unit> = invalidations

    override fun invalidate() = invalidations.accept(Unit)

    /**
     * The backend's amount text is kept as it is, and the currency is resolved from its code.
     */
    private fun amount(sum: PaymentDto.ValueDto) = StringAmount(sum.amount, sum.currency.currencyByCode())

    private fun build(payment: PaymentDto, paymentItemFactory: PaymentItemFactory): OperationDetailsState {
        val item = paymentItemFactory.createPaymentItem(payment)
        // The date pattern comes from a string resource and is formatted in the device's default
        // locale.
        val date = SimpleDateFormat(stringProvider.getString(R.string.operation_details_title_date_format), Locale.getDefault()).format(payment.datetime)
        val isExchange = payment.type == TransactionType.EXCHANGE
        // The blocks always come in this order: the header, then the rate or the fee, then the
        // general block, then the optional receipt and repeat button.
        val details = mutableListOf<TransactionDetails>(
            TransactionDetails.HeaderDetails(payment.transactionNumber, amount(payment.fromSum), false, amount(payment.toSum), true,
                item.status, item.name, date, payment.comment, false, item.icon, isExchange, false, null, false)
        )
        // An exchange shows one unit of the source currency against the target amount divided by
        // the source amount, rounded half-up to 5 decimals. For example, 100 in and 92.5 out gives
        // 0.92500. Every other operation shows its fee instead.
        details.add(
            if (isExchange) TransactionDetails.ExchangeRateDetails(mapOf(stringProvider.getString(R.string.operation_details_other_exchange_rate_key) to
                stringProvider.format(R.string.operation_details_other_exchange_rate_value, stringProvider.formatAmount(StringAmount("1", payment.fromSum.currency.currencyByCode())),
                    stringProvider.formatAmountPrecise(StringAmount(BigDecimal(payment.toSum.amount).divide(BigDecimal(payment.fromSum.amount), 5, RoundingMode.HALF_UP).toString(),
                        payment.toSum.currency.currencyByCode()), 5))))
            else TransactionDetails.FeeAmountDetails(amount(payment.feeSum))
        )
        details.add(TransactionDetails.GeneralDetails(item.status, payment.transactionNumber))
        // A receipt is offered for a paid operation that carries one.
        payment.receiptIds?.takeIf { it.isNotEmpty() && item.status == OperationStatus.SUCCEED }?.let { details.add(TransactionDetails.Receipt(payment.id, it)) }
        // A paid transfer to a card or an account (its C2C_IN part, the one the transfers' history lists) can be repeated: the calculator opens with its amount, countries and accounts.
        if (payment.type == TransactionType.C2C_IN && item.status == OperationStatus.SUCCEED && payment.fromCountry != null && payment.toCountry != null) {
            // When an account has no typed account value, orEmpty turns it into an empty string,
            // so the button is still built.
            details.add(TransactionDetails.RepeatTransferPaymentButtonDetails(payment.id, amount(payment.fromSum), payment.from.typedAccount?.extractAccountValue().orEmpty(), payment.to.typedAccount?.extractAccountValue().orEmpty(),
                payment.fromCountry, payment.toCountry, payment.toSum.currency.currencyByCode()))
        }
        // Status, icon and category come from the factory's item, not from the DTO directly.
        return OperationDetailsState(details, item.status, item.icon, item.category)
    }
}
