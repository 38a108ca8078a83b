/*
 * Builds the MVI store for the transfer result screen by handing MviStore a
 * TransactionStatusReducer, a set of seven middlewares, the schedulers and the initial state. The
 * reducer's texts come from one Strings bundle filled from stringProvider. Some entries are plain
 * strings. Others are lambdas that pick or format text later from a payment status, error code,
 * transfer result, limit or profile. Error titles, error messages and the error button text are
 * delegated to PaymentResultMessages. The middlewares go into a setOf, which keeps their argument
 * order and would collapse the same instance passed twice into one entry.
 */
package app.transaction.reducer

import app.analytics.rx.AnalyticsEpic
import app.analytics.rx.AnalyticsMiddleware
import app.analytics.rx.PaymentStatusEffects
import app.analytics.rx.PermissionsEpic
import app.analytics.rx.ProfileEpic
import app.analytics.rx.ProfileLoadEpic
import app.analytics.rx.SessionEpic
import app.mvi.MviStore
import app.payment.flow.CopyAction
import app.payment.flow.EventMarker
import app.payment.flow.PaymentResultV2State
import app.payment.flow.TransferEvent
import app.payment.flow.TransferResult
import app.payment5.PaymentStatus
import app.payments3.Limit
import app.payments3.difference
import com.zallavo.ui.component.LimitsComponent
import com.zallavo.wallet.R
import strings.StringProvider
import schedulers.SchedulersProvider

/**
 * Every plain-string entry of the Strings bundle is read from stringProvider once, when the store
 * is constructed. The lambda entries call stringProvider again each time the reducer invokes them.
 * For example, rateText substitutes an empty string when the profile's firstName is null.
 * maxLengthError is resolved with the quantity 1000, which selects the plural form for that count.
 * For the in-progress subtitle, External, NextPaymentRequired and InProgress statuses each get
 * their own text, and any other status falls back to the generic checking-data text.
 */
class PaymentResultStore(
    initMiddleware: PaymentStatusEffects<PaymentResultV2State, TransferEvent, EventMarker>,
    navigationMiddleware: ProfileEpic<PaymentResultV2State, TransferEvent, EventMarker>,
    schedulersProvider: SchedulersProvider,
    initialState: PaymentResultV2State,
    analyticsMiddleware: SessionEpic<PaymentResultV2State, TransferEvent, EventMarker>,
    profileMiddleware: ProfileLoadEpic<PaymentResultV2State, TransferEvent, EventMarker>,
    cleverTapMiddleware: AnalyticsEpic<PaymentResultV2State, TransferEvent, EventMarker>,
    uniqueActiveUserMiddleware: AnalyticsMiddleware<PaymentResultV2State, TransferEvent, EventMarker>,
    requestNotificationsPermissionMiddleware: PermissionsEpic<PaymentResultV2State, TransferEvent, EventMarker>,
    stringProvider: StringProvider,
) : MviStore<PaymentResultV2State, TransferEvent, CopyAction, EventMarker>(
    schedulersProvider = schedulersProvider,
    reducer = TransactionStatusReducer(
        TransactionStatusReducer.Strings(
            inProgressTitle = stringProvider.getString(R.string.processing_in_progress),
            inProgressSubtitle = { status ->
                when (status) {
                    is PaymentStatus.External -> stringProvider.getString(R.string.transfer_status_connect_recipient_bank)
                    is PaymentStatus.NextPaymentRequired -> stringProvider.getString(R.string.transfer_status_checking_recipient_data)
                    is PaymentStatus.InProgress -> stringProvider.getString(R.string.transfer_status_connect_your_bank)
                    else -> stringProvider.getString(R.string.transfer_status_checking_data)
                }
            },
            errorTitle = { errorCode, isOct ->
                PaymentResultMessages.getErrorTitle(
                    stringProvider = stringProvider,
                    errorCode = errorCode,
                    isOct = isOct
                )
            },
            errorSubtitle = { transactionId, errorCode, isOct ->
                PaymentResultMessages.buildErrorMessage(
                    stringProvider = stringProvider,
                    transactionId = transactionId,
                    errorCode = errorCode,
                    isOct = isOct
                )
            },
            successTitle = stringProvider.getString(R.string.payment_result_success_title),
            successSubtitle = { transfer ->
                if (transfer is TransferResult.TransferExtra) {
                    // Only a TransferExtra result gets a success subtitle; any other result yields
                    // an empty string. The card text is chosen when the method type's name
                    // contains "2C", otherwise the account text. It is formatted with the toSum
                    // currency name, the toSum value and the recipient name, in that order.
                    stringProvider.getString(
                        if (transfer.methodV2Type.name.contains("2C"))
                            R.string.payment_result_success_to_card_text
                        else R.string.payment_result_success_to_account_text,
                        transfer.toSum.currency.name,
                        transfer.toSum.value,
                        transfer.nameTypedAccountTo,
                    )
                } else ""
            },
            acceptedTitle = stringProvider.getString(R.string.payment_result_accepted_title),
            acceptedSubtitle = {
                if (it is TransferResult.TransferExtra) {
                    // Mirrors the success subtitle with the accepted texts, but formats with
                    // fromSum instead of toSum, so it shows the fromSum currency and value
                    // together with the recipient name.
                    stringProvider.getString(
                        if (it.methodV2Type.name.contains("2C"))
                            R.string.payment_result_accepted_to_card_text
                        else R.string.payment_result_accepted_to_account_text,
                        it.fromSum.currency.name,
                        it.fromSum.value,
                        it.nameTypedAccountTo,
                    )
                } else ""
            },
            doneErrorTitle = { errorCode ->
                PaymentResultMessages.getErrorButtonText(stringProvider, errorCode)
            },
            doneSuccessTitle = stringProvider.getString(R.string.payment_result_success_button),
            doneAcceptedTitle = stringProvider.getString(R.string.payment_result_success_transfer_action),
            secondaryButtonAcceptedTitle = stringProvider.getString(R.string.payment_result_success_button),
            additionalButtonErrorTitle = stringProvider.getString(R.string.payment_result_failure_contact_button),
            limitsTitle = stringProvider.getString(R.string.limits_title),
            limitsSubtitle = stringProvider.getString(R.string.processing_limits_notification),
            limitsValue = { limit ->
                require(limit is Limit.Basic)

                val value = limit.difference().value.toString()
                val text = stringProvider.getString(
                    R.string.processing_limits_value,
                    value,
                    limit.maxAmount.format()
                )
                LimitsComponent.Value(
                    text = text,
                    // Highlights the value inside the formatted text
                    valueRange = with(text.indexOf(value)) {
                        // The value is the difference() of a Limit.Basic, rendered with toString;
                        // any other Limit fails the require above with IllegalArgumentException.
                        // The range starts at the first occurrence of that value string in the
                        // formatted text and ends at that index plus the value's length. For
                        // example, value "500" found at index 5 gives the range 5..8.
                        this..this + value.length
                    }
                )
            },
            increaseLimits = stringProvider.getString(R.string.c2c_increase_limits_btn),
            rateText = { profile ->
                stringProvider.getString(R.string.payment_result_success_rate_us, profile.profile.firstName ?: "")
            },
            rateButton = stringProvider.getString(R.string.payment_result_success_rate_button),
            receiptText = stringProvider.getString(R.string.show_receipt),
            transactionNumberTitle = stringProvider.getString(R.string.payment_result_transaction_number_title),
            fendaVexFailureBoxTitle = stringProvider.getString(R.string.connect_with_us_failure_title),
            fendaVexFailureBoxHint = stringProvider.getString(R.string.connect_with_us_failure_hint),
            fendaVexFailureBoxButton = stringProvider.getString(R.string.connect_with_us_failure_button),
            fendaVexFailureBoxSorryTitle = stringProvider.getString(R.string.connect_with_us_failure_sorry_box_title),
            fendaVexFailureBoxSorryText = stringProvider.getString(R.string.connect_with_us_failure_sorry_box_text),
            maxLengthError = stringProvider.getQuantityString(
                R.plurals.max_letters_error,
                1000
            )
        )
    ),
    middlewares = setOf(
        initMiddleware,
        navigationMiddleware,
        analyticsMiddleware,
        profileMiddleware,
        cleverTapMiddleware,
        uniqueActiveUserMiddleware,
        requestNotificationsPermissionMiddleware,
    ),
    initialState = initialState,
)
