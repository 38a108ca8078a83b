/*
 * Assembles the store for the receipt screen by handing MviStore the schedulers, the initial
 * state, four middlewares and a ReceiptReducer. The reducer's strings are read from stringProvider
 * once, while the store is built. The account title is the exception: it is looked up per
 * PaymentType2 each time the reducer calls account.
 */
package app.receipt4

import app.payment5.PaymentType2
import app.profile.effects2.AnalyticsEffects
import app.profile.effects2.ItemsLoadEffects
import app.profile.effects2.NavigationEffects
import app.profile.effects2.PhotoUploadEffects as PdfEffects
import app.mvi.MviStore
import com.zallavo.wallet.R
import strings.StringProvider
import schedulers.SchedulersProvider
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState

/**
 * All wiring happens in the superclass constructor call, so the class body adds only companion
 * helpers. The middlewares are passed as a set, so the same instance passed twice would be
 * registered once.
 */
class ReceiptDetailsStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiptScreenState,
    loadMiddleware: ItemsLoadEffects<ReceiptScreenState, ReceiptAction>,
    loadPdfMiddleware: PdfEffects<ReceiptAction, PdfEvent>,
    analyticsMiddleware: AnalyticsEffects,
    navigationMiddleware: NavigationEffects<ReceiptScreenState, ReceiptAction>,
    stringProvider: StringProvider
) : MviStore<
    ReceiptScreenState,
    ReceiptAction,
    PdfEvent,
    ReceiptEffect>(
    schedulersProvider = schedulersProvider,
    reducer = ReceiptReducer(
        strings = buildStrings(stringProvider)
    ),
    middlewares = setOf(
        loadMiddleware,
        loadPdfMiddleware,
        navigationMiddleware,
        analyticsMiddleware
    ),
    initialState = initialState
) {
    /**
     * buildStrings lives in the companion because it is called in the superclass constructor's
     * argument list, where no instance members of this store exist yet.
     */
    companion object {
        /**
         * Returns a ReceiptStrings whose plain fields are fixed String values read here. Only
         * account keeps a reference to stringProvider and reads from it on every call.
         */
        private fun buildStrings(stringProvider: StringProvider) =
            ReceiptReducer.ReceiptStrings(
                refreshText = stringProvider.getString(R.string.error_reload),
                callSupportText = stringProvider.getString(R.string.receipt_support),
                transferGroup = stringProvider.getString(R.string.withdrawal_title),
                sendAmount = stringProvider.getString(R.string.operation_details_other_in_amount_key),
                receiveAmount = stringProvider.getString(R.string.operation_details_other_out_amount_key),
                rate = stringProvider.getString(R.string.operation_details_other_exchange_rate_key),
                fee = stringProvider.getString(R.string.operation_details_other_in_fee_key),
                receiverGroup = stringProvider.getString(R.string.account_details_unknown_receiver_key),
                name = stringProvider.getString(R.string.receipt_cardholder),
                account = { paymentType ->
                    titleForType(stringProvider, paymentType)
                },
                senderGroup = stringProvider.getString(R.string.account_details_unknown_sender_key),
                dataGroup = stringProvider.getString(R.string.additional_information),
                number = stringProvider.getString(R.string.receipt_number),
                code = stringProvider.getString(R.string.receipt_auth_code),
                dateTime = stringProvider.getString(R.string.receipt_date_time),
                action = stringProvider.getString(R.string.receipt_save_and_share),
                additionalAction = stringProvider.getString(R.string.universal_close),
                phone = stringProvider.getString(R.string.phone_check_number_hint)
            )

        /**
         * The when has no else branch. Adding a PaymentType2 constant therefore fails to compile
         * until a title is chosen here. Only CARD and GPAY have their own titles; every other type
         * shares account_details_title.
         */
        private fun titleForType(stringProvider: StringProvider, paymentType: PaymentType2): String =
            when (paymentType) {
                // Example: account(CARD) reads receipt_card_number, and account(PIX) reads
                // account_details_title.
                PaymentType2.CARD -> stringProvider.getString(R.string.receipt_card_number)
                PaymentType2.SIMPLE -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.GPAY -> stringProvider.getString(R.string.how_to_gpay_title)
                PaymentType2.SEPA -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.WBANK -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.BLIK -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.SOFORT -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.PIX -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.GCASH -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.MOBILE -> stringProvider.getString(R.string.account_details_title)
                PaymentType2.PAYMAYA -> stringProvider.getString(R.string.account_details_title)
            }
    }

}
