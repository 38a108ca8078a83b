/*
 * Builds the state of an operation details screen from payment data fetched over REST. A load
 * fetches the payment by id. For a C2C_IN payment with an invoice it also fetches the linked
 * payment, and on refresh a refund, to take its destination. It then zips in the app language and
 * the payment's transaction list, and a failed transaction load becomes an empty list.
 * buildOperationDetails assembles an ordered list of TransactionDetails rows, header first, chosen
 * by payment type, status, provider codes and whether there are two or more transactions. A
 * serialized relay lets callers signal and observe invalidations, and it holds no payment data.
 */
package operations

import cards.maskCardNumber
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import com.zallavo.wallet.R
import app.model2.ContentItem
import app.model2.OperationStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import app.wallet.operations.PaymentItemFactory
import app.payments3.OperationDirection
import model.OperationIcon
import app.payments3.OperationStatus2
import app.payments3.PaymentSystem
import app.payments3.StringAmount
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.AccountDetails
import app.payments3.TransactionDetails.C2cRepeatDetails
import app.payments3.TransactionDetails.CardRepeatDetails
import app.payments3.TransactionDetails.ExchangeRateDetails
import app.payments3.TransactionDetails.FeeAmountDetails
import app.payments3.TransactionDetails.FromAmountDetails
import app.payments3.TransactionDetails.GeneralDetails
import app.payments3.TransactionDetails.HeaderDetails
import app.payments3.TransactionDetails.P2pRepeatDetails
import app.payments3.TransactionDetails.ReceiptDetails
import app.payments3.TransactionDetails.ReportIssueDetails
import app.payments3.TransactionDetails.ToAmountDetails
import app.payments3.TransactionType
import app.payments3.TransferDirection
import app.payments3.currencyByCode
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payments.PaymentRepository
import phone.PhoneFormatter
import language.AppLanguageProvider
import strings.StringProvider
import app.payment5.PaymentStatus
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay as RelayFactory
import screen.OperationDetailsContract.OperationDetailsState
import app.payments.data.GetPaymentsResponseDto
import app.payments.data.PaymentTransactionDto as PaymentTransaction
import app.assets.Quadruple
import util.formatNames
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Keeps no cache of its own: every load goes back to the injected sources, and the only shared
 * state is the invalidation relay. paymentSource serves loadPaymentDetails and transferSource
 * serves refreshPaymentDetails, while terminalV2Api supplies transactions, content items and
 * refund lookups.
 */
class OperationDetailsRepository(
    private val paymentSource: PaymentRepository,
    private val transferSource: PaymentRepository,
    private val terminalV2Api: PaymentsApi,
    private val appLanguageProvider: AppLanguageProvider,
    private val stringProvider: StringProvider
) : PaymentDetailsRepository {

    /**
     * A BehaviorRelay keeps its last value, so once invalidate has been called, each new
     * subscriber of observeChanges gets a Unit at once; toSerialized lets invalidate be called
     * from several threads.
     */
    private val invalidations: Relay<Unit> = RelayFactory.create<Unit>().toSerialized()
    
    /**
     * Returns null when the card has no cardholder, even if a pan is present.
     */
    private fun buildC2cAccountItem(card: TypedAccountDto.CardAccount): AccountDetails? {
        return card.cardholder?.let {
            AccountDetails(
                buildMap {
                    // buildMap keeps insertion order, so the holder row always comes before the
                    // pan row.
                    put(stringProvider.getString(R.string.account_details_p2p_out_user_key), it)
                    // The pan is put as it arrives, without maskAccountNumber.
                    card.pan?.let { put(stringProvider.getString(R.string.account_details_pay_in_card_key), it) }
                }
            )
        }
    }
    /**
     * Picks the method label for an operation whose source is a card, by the destination account
     * type; any other or null destination gives null, so buildC2cInRows leaves the method row out.
     */
    private fun c2cMethodLabel(typedAccount: TypedAccountDto?): String? = when (typedAccount) {
        is TypedAccountDto.CardAccount -> stringProvider.getString(R.string.operation_details_method_type_c2c)
        is TypedAccountDto.SepaAccount -> stringProvider.getString(R.string.operation_details_method_type_c2sepa)
        is TypedAccountDto.WbankAccount -> stringProvider.getString(R.string.operation_details_method_type_c2wbank)
        is TypedAccountDto.PixAccount -> stringProvider.getString(R.string.operation_details_method_type_c2wbank)
        is TypedAccountDto.GcashAccount -> stringProvider.getString(R.string.operation_details_method_type_c2gcash)
        is TypedAccountDto.MobileMoneyAccount -> stringProvider.getString(R.string.operation_details_method_type_c2mobile)
        is TypedAccountDto.PayMayaAccount -> stringProvider.getString(R.string.operation_details_method_type_c2maya)
        else -> {
            null
        }
    }

    /**
     * Shared pipeline of loadPaymentDetails and refreshPaymentDetails. zipWith waits for both the
     * operation and the language, so an error from either fails the whole Single, while a
     * transaction load error does not.
     */
    private fun buildOperationSingle(
        id: String,
        paymentItemFactory: PaymentItemFactory,
        operation: Single<Pair<PaymentDto, PaymentStatus?>>
    ): Single<OperationDetailsState> =
        operation
            .zipWith(appLanguageProvider.getLanguageSingle()).flatMap { (operationResult, language) ->
                loadOperationPayment(id, operationResult, language)
            }
            .map { details ->
                buildOperationDetails(paymentItemFactory, details)
            }

    /**
     * Fetches transactions by the requested id, not by any invoice id. onErrorReturnItem turns any
     * failure into an empty list, which sends the later builders down their no-transaction paths
     * instead of failing the screen.
     */
    private fun loadOperationPayment(
        id: String,
        operationResult: Pair<PaymentDto, PaymentStatus?>,
        language: String
    ): Single<Quadruple<PaymentDto, PaymentStatus?, List<PaymentTransaction>, String>> =
        terminalV2Api.getTransactions(id)
            .map { response ->
                Quadruple(operationResult.first, operationResult.second, response.body, language)
            }
            .onErrorReturnItem(Quadruple(operationResult.first, operationResult.second, emptyList(), language))

    /**
     * Same mapping as c2cMethodLabel, but for operations whose source is a GPay account.
     */
    private fun gpayMethodLabel(typedAccount: TypedAccountDto?): String? = when (typedAccount) {
        is TypedAccountDto.CardAccount -> stringProvider.getString(R.string.operation_details_method_type_gpay2c)
        is TypedAccountDto.SepaAccount -> stringProvider.getString(R.string.operation_details_method_type_gpay2sepa)
        is TypedAccountDto.WbankAccount -> stringProvider.getString(R.string.operation_details_method_type_gpay2wbank)
        is TypedAccountDto.PixAccount -> stringProvider.getString(R.string.operation_details_method_type_gpay2wbank)
        is TypedAccountDto.GcashAccount -> stringProvider.getString(R.string.operation_details_method_type_gpay2cash)
        is TypedAccountDto.MobileMoneyAccount -> stringProvider.getString(R.string.operation_details_method_type_gpay2mobile)
        is TypedAccountDto.PayMayaAccount -> stringProvider.getString(R.string.operation_details_method_type_gpay2maya)
        else -> {
            null
        }
    }

    /**
     * Rows come out in this order: header, repeat, account rows, then transaction rows, primary
     * amount and single transaction row, then report issue and receipt. Example: a succeeded
     * C2C_IN with one transaction and a receipt yields header, repeat (when all its ids are
     * known), the C2C in rows and the receipt, with no report issue row.
     */
    private fun buildOperationDetails(
        paymentItemFactory: PaymentItemFactory,
        details: Quadruple<PaymentDto, PaymentStatus?, List<PaymentTransaction>, String>
    ): OperationDetailsState {
        // details is the tuple built by loadOperationPayment, in its order: payment, refund
        // status, transactions, language.
        val (loadedPayment, refundStatusV2, transactions, language) = details
        // An operation made of several transactions is shown as a payout
        val payment = if (transactions.size >= 2) loadedPayment.copy(type = TransactionType.PAY_OUT) else loadedPayment
        // payment here is the possibly retyped copy, so every later check on payment.type,
        // including the C2C_IN tests below, sees PAY_OUT when there are two or more transactions.
        val status = OperationStatus.fromCode(payment.state.code)
        // The pattern comes from a string resource and the locale from the language, so the same
        // instant can render differently per language; this string is reused in the header and the
        // report issue message.
        val date = SimpleDateFormat(
            stringProvider.getString(R.string.operation_details_title_date_format),
            Locale(language)
        ).format(payment.createdAt)
        // EXCHANGE takes the destination provider like OUT; buildHeaderItem repeats the same
        // choice for its title.
        val provider = when (OperationDirection.fromType(payment.type)) {
            OperationDirection.IN -> payment.from.provider
            OperationDirection.OUT -> payment.to.provider
            OperationDirection.EXCHANGE -> payment.to.provider
        }
        // The formatted provider names feed only the icon lookup.
        val providerNames = formatNames(provider.names)
        val image = paymentItemFactory.getImage(payment.image)
        // The same icon object goes into the header row and into the returned state.
        val icon = paymentItemFactory.getIcon(payment, providerNames, image, status)
        // The header is kept in a local because its amounts are read again for the report issue
        // row.
        val header = buildHeaderItem(payment, transactions, status, refundStatusV2, date, paymentItemFactory, icon)
        val items = mutableListOf<TransactionDetails>(header)
        // A failed operation never gets a repeat row.
        if (status != OperationStatus.FAILED) {
            buildRepeatItem(payment)?.let { items.add(it) }
        }
        items.addAll(buildAccountRows(payment, transactions))
        // C2C_IN operations get their fee, id and accounts from buildC2cInRows instead, so the
        // transaction, primary and single transaction rows are skipped for them.
        if (payment.type != TransactionType.C2C_IN) {
            items.addAll(buildTransactionRows(payment, transactions))
            buildPrimaryItem(payment, transactions)?.let { items.add(it) }
            buildSingleTransactionItem(payment, transactions)?.let { items.add(it) }
        }
        // A C2C_IN operation gets the report row only when FAILED or AUTHORIZED; every other type
        // always gets it.
        if (payment.type != TransactionType.C2C_IN ||
            status == OperationStatus.FAILED ||
            status == OperationStatus.AUTHORIZED
        ) {
            // Prefers the destination amount and falls back to the source amount; both can be
            // null, which leaves the amount and currency empty in the message.
            val amount = header.toAmount ?: header.fromAmount
            items.add(buildReportIssueItem(transactions.firstOrNull()?.number, date, amount, language))
        }
        val receipt = payment.receipt
        // The receipt row needs all three: SUCCEED status, a receipt, and a C2C type.
        if (status == OperationStatus.SUCCEED && receipt != null && c2cTypes.contains(payment.type)) {
            items.add(ReceiptDetails(payment.id, receipt))
        }
        // The last two flags are always opposite: the first is true for C2C_IN and C2C_OUT, the
        // second for every other type.
        return OperationDetailsState(
            items,
            status,
            icon,
            image,
            payment.from.provider.code,
            payment.to.provider.code,
            c2cTypes.contains(payment.type),
            !c2cTypes.contains(payment.type)
        )
    }

    /**
     * Only card and GPay sources produce a label; any other source gives null whatever the
     * destination.
     */
    private fun methodTypeLabel(payment: PaymentDto): String? {
        return when (payment.from.typedAccount) {
            is TypedAccountDto.CardAccount -> c2cMethodLabel(payment.to.typedAccount)
            is TypedAccountDto.GPayAccount -> gpayMethodLabel(payment.to.typedAccount)
            else -> {
                null
            }
        }
    }

    /**
     * Builds one row per transaction but returns an empty list unless there are at least two. A
     * source account shows only on IN legs and a destination only on OUT legs, each masked with
     * the payment's provider code for that side. The final sort uses each built row's id.
     */
    private fun buildTransactionRows(
        payment: PaymentDto,
        transactions: List<PaymentTransaction>
    ): List<TransactionDetails.TransactionInfo> =
        transactions.map {
            // The direction is derived per leg from the transaction type, not from the payment.
            val direction = OperationDirection.fromType(it.type)
            // takeIf yields null for non-IN legs, so masking runs only on incoming legs.
            val startAccount = it.fromAccount?.number?.let { number ->
                number.takeIf { direction == OperationDirection.IN }
                    ?.maskAccountNumber(it.type, payment.from.provider.code)
            }
            val endAccount = it.toAccount?.number?.let { number ->
                number.takeIf { direction == OperationDirection.OUT }
                    ?.maskAccountNumber(it.type, payment.to.provider.code)
            }
            // Both amounts on every row are hidden when the payment fee is zero. compareTo ignores
            // scale, so a fee of "0.00" counts as zero just like "0"; a fee string that is not a
            // number makes the BigDecimal constructor throw.
            val fromAmount = StringAmount(it.fromSum.amount, it.fromSum.currency.currencyByCode())
                .takeIf { BigDecimal(payment.feeSum.amount).compareTo(BigDecimal.ZERO) != 0 }
            val toAmount = StringAmount(it.toSum.amount, it.toSum.currency.currencyByCode())
                .takeIf { BigDecimal(payment.feeSum.amount).compareTo(BigDecimal.ZERO) != 0 }
            TransactionDetails.TransactionInfo(
                startAccount,
                endAccount,
                fromAmount,
                toAmount,
                it.status,
                it.number
            )
        }.takeUnless { it.size < 2 }.orEmpty().sortedWith(compareBy { it.id })

    /**
     * Collects the C2C_IN rows in order: an optional other-details block, the first transaction's
     * number, the source account and the destination account, each left out when its builder
     * returns null.
     */
    private fun buildC2cInRows(
        payment: PaymentDto,
        transactions: List<PaymentTransaction>
    ): List<TransactionDetails> = buildList {
        val otherDetails = buildMap {
            // A zero fee in any scale adds no fee entry; a non-zero one is shown formatted in the
            // fee currency.
            BigDecimal(payment.feeSum.amount).takeIf { it.compareTo(BigDecimal.ZERO) != 0 }?.let {
                put(
                    stringProvider.getString(R.string.operation_details_other_out_fee_key),
                    stringProvider.formatAmount(
                        StringAmount(payment.feeSum.amount, payment.feeSum.currency.currencyByCode())
                    )
                )
            }
            methodTypeLabel(payment)?.let {
                put(stringProvider.getString(R.string.operation_details_method_type), it)
            }
        }.takeIf { it.isNotEmpty() }
        // The empty map became null above, so no OtherDetails row with no entries is ever added.
        otherDetails?.let {
            add(TransactionDetails.OtherDetails(it))
        }
        // Only the first transaction is used; with an empty list no id row is added.
        buildTransactionIdItem(transactions.firstOrNull())?.let { add(it) }
        buildPayInAccountItem(payment)?.let { add(it) }
        buildPayOutAccountItem(payment)?.let { add(it) }
    }

    /**
     * Returns null for a zero fee; called only as the primary row of multi-transaction operations.
     */
    private fun buildFeeItem(payment: PaymentDto): TransactionDetails.FeeAmountDetails? {
        return TransactionDetails.FeeAmountDetails(
            StringAmount(payment.feeSum.amount, payment.feeSum.currency.currencyByCode())
        ).takeUnless { BigDecimal(it.feeAmount.value).compareTo(BigDecimal.ZERO) == 0 }
    }

    /**
     * The when has no else and is used as a value, so a new TypedAccountDto subtype fails to
     * compile until it is handled here. Default, NoAccount and a null account give no row.
     */
    private fun buildPayOutAccountItem(payment: PaymentDto): AccountDetails? {
        return when (val typedAccount = payment.to.typedAccount) {
            null -> null
            is TypedAccountDto.CardAccount -> buildC2cAccountItem(typedAccount)
            is TypedAccountDto.GPayAccount -> buildGpayCardItem(typedAccount)
            is TypedAccountDto.DefaultAccount -> null
            is TypedAccountDto.SepaAccount -> buildSepaAccountItem(typedAccount)
            TypedAccountDto.NoAccount -> null
            is TypedAccountDto.WalletAccount -> buildWalletAccountItem(typedAccount)
            is TypedAccountDto.WbankAccount -> buildWbankAccountItem(typedAccount)
            is TypedAccountDto.PixAccount -> buildPixAccountItem(typedAccount)
            is TypedAccountDto.GcashAccount -> buildGcashAccountItem(typedAccount)
            is TypedAccountDto.MobileMoneyAccount -> buildMobileAccountItem(typedAccount)
            is TypedAccountDto.PayMayaAccount -> buildPayMayaAccountItem(typedAccount)
        }
    }

    /**
     * Shows the destination number masked by payment type and destination provider under the
     * unknown receiver key; null when there is no number.
     */
    private fun buildWireOutItem(payment: PaymentDto): AccountDetails? {
        return payment.to.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_unknown_receiver_key) to it.maskAccountNumber(payment.type, payment.to.provider.code)
                )
            )
        }
    }

    /**
     * The key names a card only when the source typed account is a card; otherwise the generic
     * account title key is used.
     */
    private fun buildPayInAccountItem(payment: PaymentDto): AccountDetails? {
        return payment.from.account.number?.let {
            val keyRes = if (payment.from.typedAccount is TypedAccountDto.CardAccount) {
                R.string.account_details_c2c_in_card_key
            } else {
                R.string.account_details_title
            }
            AccountDetails(
                mapOf(
                    stringProvider.getString(keyRes) to it.maskAccountNumber(payment.type, payment.from.provider.code)
                )
            )
        }
    }

    /**
     * Mirror of buildWireOutItem for the source side, under the unknown sender key.
     */
    private fun buildWireInItem(payment: PaymentDto): AccountDetails? {
        return payment.from.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_unknown_sender_key) to it.maskAccountNumber(payment.type, payment.from.provider.code)
                )
            )
        }
    }

    /**
     * Shows the masked plain destination number when present and otherwise falls back to the typed
     * destination account, so a C2C_OUT without a number can still show, for example, a SEPA
     * holder and IBAN.
     */
    private fun buildC2cOutItem(payment: PaymentDto): AccountDetails? {
        return payment.to.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_c2c_out_card_key) to it.maskAccountNumber(payment.type, payment.to.provider.code)
                )
            )
        } ?: buildPayOutAccountItem(payment)
    }

    /**
     * The holder row is always present: first and last name joined and trimmed, or "--" when both
     * are null or empty, so "Ana" with no last name shows "Ana".
     */
    private fun buildSepaAccountItem(typedAccount: TypedAccountDto.SepaAccount): AccountDetails {
        return AccountDetails(
            buildMap {
                put(
                    stringProvider.getString(R.string.account_details_p2p_out_user_key),
                    "${typedAccount.holder.firstName.orEmpty()} ${typedAccount.holder.lastName.orEmpty()}".trim().takeIf { it.isNotEmpty() }
                        ?: "--"
                )
                // Only the last four characters are kept: "ABCD12345678" shows as "*5678", and a
                // number of two characters such as "12" shows as "*12".
                typedAccount.number?.let { number ->
                    put(stringProvider.getString(R.string.bank_details_key_iban), "*" + number.takeLast(4))
                }
            }
        )
    }

    /**
     * Same holder rule as buildSepaAccountItem, but the number is shown in full under the account
     * title key.
     */
    private fun buildGcashAccountItem(typedAccount: TypedAccountDto.GcashAccount): AccountDetails {
        return AccountDetails(
            buildMap {
                put(
                    stringProvider.getString(R.string.account_details_p2p_out_user_key),
                    "${typedAccount.holder.firstName.orEmpty()} ${typedAccount.holder.lastName.orEmpty()}".trim().takeIf { it.isNotEmpty() }
                        ?: "--"
                )
                typedAccount.number?.let { number ->
                    put(stringProvider.getString(R.string.account_details_title), number)
                }
            }
        )
    }

    /**
     * Same shape as buildGcashAccountItem: fixed holder row, full number under the account title
     * key.
     */
    private fun buildMobileAccountItem(typedAccount: TypedAccountDto.MobileMoneyAccount): AccountDetails {
        return AccountDetails(
            buildMap {
                put(
                    stringProvider.getString(R.string.account_details_p2p_out_user_key),
                    "${typedAccount.holder.firstName.orEmpty()} ${typedAccount.holder.lastName.orEmpty()}".trim().takeIf { it.isNotEmpty() }
                        ?: "--"
                )
                typedAccount.number?.let { number ->
                    put(stringProvider.getString(R.string.account_details_title), number)
                }
            }
        )
    }

    /**
     * Same shape as buildGcashAccountItem: fixed holder row, full number under the account title
     * key.
     */
    private fun buildPayMayaAccountItem(typedAccount: TypedAccountDto.PayMayaAccount): AccountDetails {
        return AccountDetails(
            buildMap {
                put(
                    stringProvider.getString(R.string.account_details_p2p_out_user_key),
                    "${typedAccount.holder.firstName.orEmpty()} ${typedAccount.holder.lastName.orEmpty()}".trim().takeIf { it.isNotEmpty() }
                        ?: "--"
                )
                typedAccount.number?.let { number ->
                    put(stringProvider.getString(R.string.account_details_title), number)
                }
            }
        )
    }

    /**
     * Same shape as buildGcashAccountItem: fixed holder row, full number under the account title
     * key.
     */
    private fun buildPixAccountItem(typedAccount: TypedAccountDto.PixAccount): AccountDetails {
        return AccountDetails(
            buildMap {
                put(
                    stringProvider.getString(R.string.account_details_p2p_out_user_key),
                    "${typedAccount.holder.firstName.orEmpty()} ${typedAccount.holder.lastName.orEmpty()}".trim().takeIf { it.isNotEmpty() }
                        ?: "--"
                )
                typedAccount.number?.let { number ->
                    put(stringProvider.getString(R.string.account_details_title), number)
                }
            }
        )
    }

    /**
     * Same holder rule, but the number goes under the phone key that buildWalletAccountItem also
     * uses.
     */
    private fun buildWbankAccountItem(typedAccount: TypedAccountDto.WbankAccount): AccountDetails {
        return AccountDetails(
            buildMap {
                put(
                    stringProvider.getString(R.string.account_details_p2p_out_user_key),
                    "${typedAccount.holder.firstName.orEmpty()} ${typedAccount.holder.lastName.orEmpty()}".trim().takeIf { it.isNotEmpty() }
                        ?: "--"
                )
                typedAccount.number?.let {
                    put(stringProvider.getString(R.string.account_details_pay_in_yandex_phone_key), it)
                }
            }
        )
    }

    /**
     * Returns null when the wallet has no name, even if a phone is present; the phone row is
     * optional.
     */
    private fun buildWalletAccountItem(typedAccount: TypedAccountDto.WalletAccount): AccountDetails? {
        return typedAccount.name?.let {
            AccountDetails(
                buildMap {
                    put(stringProvider.getString(R.string.account_details_p2p_out_user_key), it)
                    typedAccount.phone?.let { put(stringProvider.getString(R.string.account_details_pay_in_yandex_phone_key), it) }
                }
            )
        }
    }

    /**
     * Shows the pan as it arrives, unmasked, and null when there is none.
     */
    private fun buildGpayCardItem(typedAccount: TypedAccountDto.GPayAccount): AccountDetails? {
        return typedAccount.pan?.let {
            AccountDetails(mapOf(stringProvider.getString(R.string.account_details_pay_in_card_key) to it))
        }
    }

    /**
     * Each pay-in and pay-out builder below reads the plain account number and returns null
     * without one. Masking depends on the type ordinal and the provider code, so the same number
     * may come out masked, normalized or raw.
     */
    private fun buildCardPayInItem(payment: PaymentDto): AccountDetails? {
        return payment.from.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_in_card_key) to it.maskAccountNumber(payment.type, payment.from.provider.code)
                )
            )
        }
    }

    /**
     * Same as buildCardPayInItem with the mobile phone key.
     */
    private fun buildMobilePayInItem(payment: PaymentDto): AccountDetails? {
        return payment.from.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_in_mobile_phone_key) to it.maskAccountNumber(payment.type, payment.from.provider.code)
                )
            )
        }
    }

    /**
     * Same as buildCardPayInItem with the qiwi phone key.
     */
    private fun buildQiwiPayInItem(payment: PaymentDto): AccountDetails? {
        return payment.from.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_in_qiwi_phone_key) to it.maskAccountNumber(payment.type, payment.from.provider.code)
                )
            )
        }
    }

    /**
     * Same as buildCardPayInItem with the yandex phone key.
     */
    private fun buildYandexPayInItem(payment: PaymentDto): AccountDetails? {
        return payment.from.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_in_yandex_phone_key) to it.maskAccountNumber(payment.type, payment.from.provider.code)
                )
            )
        }
    }

    /**
     * Destination-side counterpart of buildCardPayInItem, masked with the destination provider
     * code.
     */
    private fun buildCardPayOutItem(payment: PaymentDto): AccountDetails? {
        return payment.to.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_out_card_key) to it.maskAccountNumber(payment.type, payment.to.provider.code)
                )
            )
        }
    }

    /**
     * Destination-side counterpart of buildMobilePayInItem.
     */
    private fun buildMobilePayOutItem(payment: PaymentDto): AccountDetails? {
        return payment.to.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_out_mobile_phone_key) to it.maskAccountNumber(payment.type, payment.to.provider.code)
                )
            )
        }
    }

    /**
     * Destination-side counterpart of buildQiwiPayInItem.
     */
    private fun buildQiwiPayOutItem(payment: PaymentDto): AccountDetails? {
        return payment.to.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_out_qiwi_phone_key) to it.maskAccountNumber(payment.type, payment.to.provider.code)
                )
            )
        }
    }

    /**
     * Destination-side counterpart of buildYandexPayInItem.
     */
    private fun buildYandexPayOutItem(payment: PaymentDto): AccountDetails? {
        return payment.to.account.number?.let {
            AccountDetails(
                mapOf(
                    stringProvider.getString(R.string.account_details_pay_out_yandex_phone_key) to it.maskAccountNumber(payment.type, payment.to.provider.code)
                )
            )
        }
    }

    /**
     * Uses a LinkedHashMap so the name row comes before the phone row. A blank name is skipped,
     * and with neither name nor number the result is null, so buildAccountRows adds nothing.
     */
    private fun buildP2pInItem(payment: PaymentDto): AccountDetails? {
        val details = LinkedHashMap<String, String>()
        val account = payment.from.account
        val name = account.name
        if (!name.isNullOrBlank()) {
            details[stringProvider.getString(R.string.account_details_p2p_in_user_key)] = name
        }
        account.number?.let {
            details[stringProvider.getString(R.string.account_details_p2p_in_phone_key)] =
                it.maskAccountNumber(payment.type, payment.from.provider.code)
        }
        return details.takeIf { it.isNotEmpty() }?.let { AccountDetails(it) }
    }

    companion object {
        /**
         * The types treated as C2C for the receipt, the header flag and the two state flags.
         */
        private val c2cTypes = setOf(TransactionType.C2C_IN, TransactionType.C2C_OUT)
    }

    /**
     * Mirror of buildP2pInItem for the destination account, with the out keys.
     */
    private fun buildP2pOutItem(payment: PaymentDto): AccountDetails? {
        val details = LinkedHashMap<String, String>()
        val account = payment.to.account
        val name = account.name
        if (!name.isNullOrBlank()) {
            details[stringProvider.getString(R.string.account_details_p2p_out_user_key)] = name
        }
        account.number?.let {
            details[stringProvider.getString(R.string.account_details_p2p_out_phone_key)] =
                it.maskAccountNumber(payment.type, payment.to.provider.code)
        }
        return details.takeIf { it.isNotEmpty() }?.let { AccountDetails(it) }
    }

    /**
     * Picks the account rows by payment type, then drops them all when there are two or more
     * transactions; buildTransactionRows shows the per-leg accounts in that case. Both when
     * expressions are exhaustive, so new TransactionType or PaymentSystem values must be added
     * here to compile.
     */
    private fun buildAccountRows(
        payment: PaymentDto,
        transactions: List<PaymentTransaction>
    ): List<TransactionDetails> {
        val rows: List<TransactionDetails>? = when (payment.type) {
            // EXCHANGE always gets a rate row, never an account row.
            TransactionType.EXCHANGE -> listOf(buildExchangeRateItem(payment, transactions))
            TransactionType.P2P_IN -> buildP2pInItem(payment)?.let { listOf(it) }
            TransactionType.P2P_OUT -> buildP2pOutItem(payment)?.let { listOf(it) }
            TransactionType.WIRE_IN -> buildWireInItem(payment)?.let { listOf(it) }
            TransactionType.WIRE_OUT -> buildWireOutItem(payment)?.let { listOf(it) }
            // C2C_IN is the only type that can add several rows here.
            TransactionType.C2C_IN -> buildC2cInRows(payment, transactions)
            TransactionType.C2C_OUT -> buildC2cOutItem(payment)?.let { listOf(it) }
            // A missing provider and P2P both fall back to the unknown sender wire row.
            TransactionType.PAY_IN -> when (payment.from.provider.code) {
                null -> buildWireInItem(payment)
                PaymentSystem.CARD, PaymentSystem.VC -> buildCardPayInItem(payment)
                PaymentSystem.P2P -> buildWireInItem(payment)
                PaymentSystem.YANDEX -> buildYandexPayInItem(payment)
                PaymentSystem.QIWI -> buildQiwiPayInItem(payment)
                PaymentSystem.MOBILE -> buildMobilePayInItem(payment)
            }?.let { listOf(it) }
            // A missing provider and P2P both fall back to the unknown receiver wire row.
            TransactionType.PAY_OUT -> when (payment.to.provider.code) {
                null -> buildWireOutItem(payment)
                PaymentSystem.CARD, PaymentSystem.VC -> buildCardPayOutItem(payment)
                PaymentSystem.P2P -> buildWireOutItem(payment)
                PaymentSystem.YANDEX -> buildYandexPayOutItem(payment)
                PaymentSystem.QIWI -> buildQiwiPayOutItem(payment)
                PaymentSystem.MOBILE -> buildMobilePayOutItem(payment)
            }?.let { listOf(it) }
            // These types show no account rows.
            TransactionType.WALLET2GOAL,
            TransactionType.GOAL2WALLET,
            TransactionType.PAY_IN_ANONYMOUS,
            TransactionType.C2C_REFUND -> null
        }
        // takeIf tests the transaction count, not the rows, so three transactions give an empty
        // list even for EXCHANGE.
        return rows.takeIf { transactions.size < 2 }.orEmpty()
    }

    /**
     * Shows the transaction number under the transfer key; null when there is no transaction or it
     * has no number.
     */
    private fun buildTransactionIdItem(transaction: PaymentTransaction?): AccountDetails? {
        return transaction?.number?.let {
            AccountDetails(mapOf(stringProvider.getString(R.string.detailed_transfer_operation) to it))
        }
    }

    // Type ordinals 0-1 hold phone numbers, 7-8 card numbers, 2-3 depend on the provider
    private fun String.maskAccountNumber(type: TransactionType, providerCode: PaymentSystem?): String =
        when (type.ordinal) {
            // Matching by ordinal ties masking to the declaration order of TransactionType, so
            // reordering or inserting enum values changes which numbers are masked without a
            // compile error.
            0, 1 -> PhoneFormatter.format(PhoneFormatter.normalize(this))
            7, 8 -> maskCardNumber(this)
            // For these ordinals the provider decides; a null provider leaves the number raw.
            2, 3 -> when (providerCode) {
                PaymentSystem.CARD, PaymentSystem.VC -> maskCardNumber(this)
                // These providers are normalized only, without the PhoneFormatter.format step used
                // for ordinals 0 and 1.
                PaymentSystem.QIWI, PaymentSystem.MOBILE -> PhoneFormatter.normalize(this)
                else -> this
            }
            else -> this
        }

    /**
     * Source id for the C2C repeat: a card gives its cardId rather than its number, and any type
     * not listed gives null, which suppresses the repeat.
     */
    private fun sourceAccountId(typedAccount: TypedAccountDto?): String? = when (typedAccount) {
        is TypedAccountDto.CardAccount -> typedAccount.cardId
        is TypedAccountDto.SepaAccount -> typedAccount.number
        is TypedAccountDto.MobileMoneyAccount -> typedAccount.number
        else -> null
    }

    /**
     * Destination id for the C2C repeat; it accepts more account types than sourceAccountId, and
     * null again suppresses the repeat.
     */
    private fun targetAccountId(typedAccount: TypedAccountDto?): String? = when (typedAccount) {
        is TypedAccountDto.CardAccount -> typedAccount.cardId
        is TypedAccountDto.SepaAccount -> typedAccount.number
        is TypedAccountDto.WbankAccount -> typedAccount.number
        is TypedAccountDto.GcashAccount -> typedAccount.number
        is TypedAccountDto.PixAccount -> typedAccount.number
        is TypedAccountDto.PayMayaAccount -> typedAccount.number
        else -> null
    }

    /**
     * Three cases in order. A C2C_IN repeats only when all four ids are known. Otherwise, when
     * neither side's provider is CARD, only a P2P_OUT with both receiver name and number repeats.
     * In the remaining case one side is CARD and a card repeat is built.
     */
    private fun buildRepeatItem(payment: PaymentDto): TransactionDetails? {
        if (payment.type == TransactionType.C2C_IN) {
            val fromAccountId = sourceAccountId(payment.from.typedAccount)
            val toAccountId = targetAccountId(payment.to.typedAccount)
            val fromCountryId = payment.fromCountryId
            val toCountryId = payment.toCountryId
            if (fromAccountId != null && toAccountId != null && fromCountryId != null && toCountryId != null) {
                // requestCode is passed as a fixed value; only the C2C repeat sets it here.
                return C2cRepeatDetails(
                    payment.id,
                    StringAmount(payment.fromSum.amount, payment.fromSum.currency.currencyByCode()),
                    fromAccountId,
                    toAccountId,
                    fromCountryId,
                    toCountryId,
                    payment.toSum.currency.currencyByCode(),
                    payment.from.typedAccount?.type?.name,
                    payment.to.typedAccount?.type?.name,
                    requestCode = 11
                )
            }
            return null
        }
        // Checks provider codes, not account types, so a card typed account with another provider
        // code takes this branch.
        if (payment.from.provider.code != PaymentSystem.CARD && payment.to.provider.code != PaymentSystem.CARD) {
            val receiver = payment.to.account
            val receiverName = receiver.name
            val receiverNumber = receiver.number
            if (payment.type == TransactionType.P2P_OUT && receiverName != null && receiverNumber != null) {
                // Splits on single spaces and keeps only the first two parts: "Ana Maria Lopez"
                // gives "Ana" and "Maria", and a one-word name gives an empty second part.
                val nameParts = receiverName.split(' ')
                return P2pRepeatDetails(
                    nameParts.getOrElse(0) { "" },
                    nameParts.getOrElse(1) { "" },
                    receiverNumber,
                    StringAmount(payment.toSum.amount, payment.toSum.currency.currencyByCode())
                )
            }
            return null
        }
        // PAY_OUT repeats to its destination number; every other type, including a PAY_OUT retyped
        // from several transactions, uses the field chosen here, and the number is passed
        // unmasked.
        val number = if (payment.type == TransactionType.PAY_OUT) {
            payment.to.account.number
        } else {
            payment.from.account.number
        }
        return number?.let {
            CardRepeatDetails(
                payment.type,
                it,
                StringAmount(payment.toSum.amount, payment.toSum.currency.currencyByCode())
            )
        }
    }

    /**
     * A missing id, amount or currency becomes an empty string in the message rather than being
     * left out.
     */
    private fun buildReportIssueItem(
        transactionId: String?,
        date: String,
        stringAmount: StringAmount?,
        language: String
    ): ReportIssueDetails {
        val amountValue = stringAmount?.value.orEmpty()
        // The currency code is lowercased with the root locale, so locales with special case rules
        // do not alter it.
        val currencyCode = stringAmount?.currency?.code?.lowercase(Locale.ROOT).orEmpty()
        return ReportIssueDetails(
            stringProvider.format(
                R.string.operation_details_report_an_issue_message,
                transactionId.orEmpty(),
                date,
                amountValue,
                currencyCode
            )
        )
    }

    /**
     * Builds the header from the payment, its transactions and the already formatted date and
     * icon. With two or more transactions the amounts come from the legs; otherwise they come from
     * the payment, chosen by direction.
     */
    private fun buildHeaderItem(
        payment: PaymentDto,
        transactions: List<PaymentTransaction>,
        status: OperationStatus,
        refundStatusV2: PaymentStatus?,
        date: String,
        paymentItemFactory: PaymentItemFactory,
        icon: OperationIcon
    ): HeaderDetails {
        // The direction comes from the item the factory creates, not from
        // OperationDirection.fromType, so it drives the amount choice below while the provider
        // uses the type.
        val direction = paymentItemFactory.createItem(payment).direction
        // Without several transactions, the source amount is hidden when the item direction is
        // neither OUT nor EXCHANGE, unless the type is C2C_IN. So an item with direction IN shows
        // no source amount, while OUT and EXCHANGE show fromSum.
        val (fromAmount, fromAmountFlag) = when {
            transactions.size >= 2 -> {
                // With two or more transactions the amount comes from the first incoming leg; when
                // no leg is incoming the amount is hidden.
                val incoming = transactions.firstOrNull { OperationDirection.fromType(it.type) == OperationDirection.IN }
                // Uses the leg's destination sum, what arrived, with flag true.
                incoming?.let { StringAmount(it.toSum.amount, it.toSum.currency.currencyByCode()) } to true
            }
            direction != OperationDirection.OUT &&
                direction != OperationDirection.EXCHANGE &&
                payment.type != TransactionType.C2C_IN -> null to false
            else -> StringAmount(payment.fromSum.amount, payment.fromSum.currency.currencyByCode()) to false
        }
        // The destination amount mirrors this: hidden when the direction is neither IN nor
        // EXCHANGE unless the type is C2C_OUT. So an OUT item shows only its source amount and an
        // EXCHANGE shows both.
        val (toAmount, toAmountFlag) = when {
            transactions.size >= 2 -> {
                // Same for the outgoing side: a multi-transaction operation without an OUT leg
                // hides the amount.
                val outgoing = transactions.firstOrNull { OperationDirection.fromType(it.type) == OperationDirection.OUT }
                // Uses the leg's source sum, what left, with flag false.
                outgoing?.let { StringAmount(it.fromSum.amount, it.fromSum.currency.currencyByCode()) } to false
            }
            direction != OperationDirection.IN &&
                direction != OperationDirection.EXCHANGE &&
                payment.type != TransactionType.C2C_OUT -> null to true
            else -> StringAmount(payment.toSum.amount, payment.toSum.currency.currencyByCode()) to true
        }
        // Set when any leg is an incoming C2C_IN that failed, even if the operation as a whole has
        // another status.
        val hasFailedC2cIn = transactions.any {
            it.direction == TransferDirection.IN &&
                it.type == TransactionType.C2C_IN &&
                it.status == OperationStatus2.FAILURE
        }
        // An operation with no transactions gets an empty number.
        val number = transactions.firstOrNull()?.number ?: ""
        // Same provider choice as buildOperationDetails, repeated for the title.
        val provider = when (OperationDirection.fromType(payment.type)) {
            OperationDirection.IN -> payment.from.provider
            OperationDirection.OUT -> payment.to.provider
            OperationDirection.EXCHANGE -> payment.to.provider
        }
        val title = paymentItemFactory.getTitle(payment, provider)
        // The final flag is true only for a Success refund status, which only resolveWithRefund
        // can supply; the loadPaymentDetails path always passes null.
        return HeaderDetails(
            number,
            fromAmount,
            fromAmountFlag,
            toAmount,
            toAmountFlag,
            status,
            title,
            date,
            payment.description,
            c2cTypes.contains(payment.type),
            icon,
            payment.type == TransactionType.EXCHANGE,
            hasFailedC2cIn,
            payment.state.extras?.message,
            refundStatusV2 is PaymentStatus.Success
        )
    }

    /**
     * Returns null when the destination amount is zero, so an OUT operation with a zero toSum gets
     * no primary row.
     */
    private fun buildFeeAndAmountItem(payment: PaymentDto): ToAmountDetails? {
        return TransactionDetails.ToAmountDetails(
            StringAmount(payment.toSum.amount, payment.toSum.currency.currencyByCode()),
            StringAmount(payment.feeSum.amount, payment.feeSum.currency.currencyByCode())
        ).takeUnless { BigDecimal(it.toAmount.value).compareTo(BigDecimal.ZERO) == 0 }
    }

    /**
     * Returns null when the source amount is zero; the row carries source, destination and fee
     * amounts.
     */
    private fun buildPayInItem(payment: PaymentDto): FromAmountDetails? {
        return FromAmountDetails(
            StringAmount(payment.fromSum.amount, payment.fromSum.currency.currencyByCode()),
            StringAmount(payment.toSum.amount, payment.toSum.currency.currencyByCode()),
            StringAmount(payment.feeSum.amount, payment.feeSum.currency.currencyByCode())
        ).takeUnless { BigDecimal(it.fromAmount.value).compareTo(BigDecimal.ZERO) == 0 }
    }

    /**
     * Prefers the first transaction's currencyRate, shown to five decimals as the value of one
     * source unit. Without it the rate is toSum divided by fromSum, rounded HALF_UP to five
     * places: toSum "92.5" and fromSum "100" give 0.92500. A zero fromSum makes divide throw
     * ArithmeticException.
     */
    private fun buildExchangeRateItem(payment: PaymentDto, transactions: List<PaymentTransaction>): ExchangeRateDetails {
        val exchangeRate = transactions.firstOrNull()
        return ExchangeRateDetails(
            mapOf(
                stringProvider.getString(R.string.operation_details_other_exchange_rate_key) to (exchangeRate?.currencyRate?.let {
                    stringProvider.format(
                        R.string.operation_details_other_exchange_rate_value,
                        stringProvider.formatAmount(StringAmount("1", exchangeRate.fromSum.currency.currencyByCode())),
                        stringProvider.formatAmountPrecise(
                            StringAmount(it.amount, exchangeRate.toSum.currency.currencyByCode()),
                            5
                        )
                    )
                }
                    ?: stringProvider.format(
                        R.string.operation_details_other_exchange_rate_value,
                        stringProvider.formatAmount(StringAmount("1", payment.fromSum.currency.currencyByCode())),
                        stringProvider.formatAmountPrecise(
                            StringAmount(
                                BigDecimal(payment.toSum.amount)
                                    .divide(BigDecimal(payment.fromSum.amount), 5, RoundingMode.HALF_UP)
                                    .toString(),
                                payment.toSum.currency.currencyByCode()
                            ),
                            5
                        )
                    ))
            )
        )
    }

    /**
     * With fewer than two transactions the primary row follows the type's direction, and EXCHANGE
     * gets none because its rate row comes from buildAccountRows; with two or more, only the fee
     * row can appear.
     */
    private fun buildPrimaryItem(payment: PaymentDto, transactions: List<PaymentTransaction>): TransactionDetails? {
        return when {
            transactions.size < 2 -> when (OperationDirection.fromType(payment.type)) {
                OperationDirection.IN -> buildPayInItem(payment)
                OperationDirection.OUT -> buildFeeAndAmountItem(payment)
                OperationDirection.EXCHANGE -> null
            }
            else -> return buildFeeItem(payment)
        }
    }

    /**
     * Only an operation with exactly one transaction gets this row, pairing the payment status
     * with that transaction's number.
     */
    private fun buildSingleTransactionItem(
        payment: PaymentDto,
        transactions: List<PaymentTransaction>
    ): TransactionDetails.GeneralDetails? {
        return when {
            transactions.size < 2 && transactions.isNotEmpty() -> GeneralDetails(
                OperationStatus.fromCode(payment.state.code),
                transactions.first().number
            )
            else -> return null
        }
    }

    /**
     * Emits one Unit per invalidate call and carries no payment data.
     */
    override fun observeChanges(): Observable<Unit> {
        return invalidations.asObservable()
    }

    /**
     * forced picks getPaymentByIdForced for both the main payment and the linked invoice payment;
     * otherwise the plain getters are used. This path never looks up a refund, so the refund
     * status is always null.
     */
    override fun loadPaymentDetails(
        id: String,
        paymentItemFactory: PaymentItemFactory,
        forced: Boolean
    ): Single<OperationDetailsState> {
        val paymentSource = when {
            forced -> this@OperationDetailsRepository.paymentSource.getPaymentByIdForced(id)
            else -> this@OperationDetailsRepository.paymentSource.getPaymentById(id)
        }
        return paymentSource.flatMap { payment ->
            loadOperationFromTransfers(payment, forced)
        }.let { input -> buildOperationSingle(id, paymentItemFactory, input) }
    }

    /**
     * Drops every ContentItem.Status entry; API errors pass through unchanged.
     */
    override fun loadPaymentItems(id: String): Single<List<ContentItem>> {
        return terminalV2Api.getPaymentItems(id).map { response ->
            response.body.filter { it !is ContentItem.Status }
        }
    }

    /**
     * Only a C2C_IN with an invoice triggers a second fetch from paymentSource. Its destination
     * and destination sum replace the main payment's, while state and all other fields stay.
     */
    private fun loadOperationFromTransfers(
        payment: RestApiResponse<PaymentDto>,
        forced: Boolean
    ): Single<Pair<PaymentDto, PaymentStatus?>> {
        val invoiceId = payment.body.invoice
        val fullPayment = payment.body
        return when {
            payment.body.type == TransactionType.C2C_IN && invoiceId != null -> {
                when {
                    forced -> paymentSource.getPaymentByIdForced(invoiceId)
                    else -> paymentSource.getPaymentById(invoiceId)
                }.map { linked ->
                    stripRefundFromPayment(fullPayment, linked)
                }
            }
            else -> Single.just<Pair<PaymentDto, PaymentStatus?>>(fullPayment to null)
        }
    }

    /**
     * The main payment is always fetched forced from transferSource; forced affects only the
     * linked invoice fetch. Unlike loadPaymentDetails, this path also takes the linked payment's
     * state and looks up a refund.
     */
    override fun refreshPaymentDetails(
        id: String,
        paymentItemFactory: PaymentItemFactory,
        forced: Boolean
    ): Single<OperationDetailsState> {
        return transferSource.getPaymentByIdForced(id)
            .flatMap { payment ->
                loadRecipientOperation(payment, forced)
            }.let { input -> buildOperationSingle(id, paymentItemFactory, input) }
    }

    /**
     * Pushes a signal to every current observeChanges subscriber; it does not reload anything
     * itself.
     */
    override fun invalidate() {
        invalidations.accept(Unit)
    }

    /**
     * Same branching as loadOperationFromTransfers, but through transferSource, with the merge
     * done by resolveWithRefund.
     */
    private fun loadRecipientOperation(
        payment: RestApiResponse<PaymentDto>,
        forced: Boolean
    ): Single<Pair<PaymentDto, PaymentStatus?>> {
        val invoiceId = payment.body.invoice
        val fullPayment = payment.body
        return when {
            payment.body.type == TransactionType.C2C_IN && invoiceId != null -> {
                when {
                    forced -> transferSource.getPaymentByIdForced(invoiceId)
                    else -> transferSource.getPaymentById(invoiceId)
                }.flatMap { transfer ->
                    resolveWithRefund(fullPayment, transfer)
                }
            }
            else -> Single.just<Pair<PaymentDto, PaymentStatus?>>(fullPayment to null)
        }
    }

    /**
     * Merges the linked transfer into the payment. State comes from the transfer but keeps the
     * payment's own extras, which the header shows as its message, and the destination and
     * destination sum also come from the transfer.
     */
    private fun resolveWithRefund(
        payment: PaymentDto,
        transfer: RestApiResponse<PaymentDto>
    ): Single<Pair<PaymentDto, PaymentStatus?>> {
        val invoiceId = transfer.body.invoice
        val refundTo = transfer.body.to
        val refundToSum = transfer.body.toSum
        return payment.copy(
            state = transfer.body.state.copy(extras = payment.state.extras),
            toSum = refundToSum,
            to = refundTo
        )
            .let {
                when {
                    // Without an invoice on the transfer no refund is looked up; otherwise at most
                    // one C2C_REFUND payment for that invoice is requested, and its errors
                    // propagate.
                    invoiceId == null -> Single.just<Pair<PaymentDto, PaymentStatus?>>(it to null)
                    else -> {
                        // Looks up the refund made for this invoice
                        terminalV2Api.getPayments(
                            offset = 0,
                            limit = 1,
                            types = arrayOf(TransactionType.C2C_REFUND),
                            invoiceId = invoiceId
                        )
                            .map { payments ->
                                pickRefundPayment(it, payments)
                            }
                    }
                }
            }
    }

    /**
     * Reads only the first entity; an empty result leaves the refund status null.
     */
    private fun pickRefundPayment(
        payment: PaymentDto,
        payments: RestApiResponse<GetPaymentsResponseDto>
    ): Pair<PaymentDto, PaymentStatus?> {
        return payments.body.entities.firstOrNull()
            .let { payment to it?.state?.refundStatus }
    }

    /**
     * Takes destination and destination sum from the linked payment and always reports no refund
     * status.
     */
    private fun stripRefundFromPayment(
        payment: PaymentDto,
        refundStatus: RestApiResponse<PaymentDto>
    ): Pair<PaymentDto, PaymentStatus?> =
        payment
            .copy(to = refundStatus.body.to, toSum = refundStatus.body.toSum)
            .let { it to null }
}
