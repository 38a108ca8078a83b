/*
 * Defines the closed set of sender-side transfer events, each a TransferEvent, so a when over
 * SenderAction can be exhaustive. PaymentResult groups payment-dialog outcomes and AnalyticsEvent
 * groups tracking signals. The other members carry loaded saved cards and IBAN tokens, chosen
 * payment methods, retries and confirmation results.
 */
package app.transfer3

import app.confirm.ConfirmTransferAnalyticsLog
import app.error.ErrorMessage
import app.payment5.TransferResult
import com.google.android.gms.wallet.PaymentData
import com.zallavo.domain.pojo.ExternalTokenIban
import payment.card.ExternalCard
import payment.card.ExternalCardVisibility

sealed interface SenderAction : TransferEvent {

    /**
     * Sealed, so every payment-dialog outcome is one of these six subtypes.
     */
    sealed class PaymentResult : SenderAction {
        /** Пользователь отменил диалог */
        data object Cancel : PaymentResult()

        /** Платеж успешно завершен. [data] содержит информацию о транзакции. */
        data class Success(val data: PaymentData) : PaymentResult()
        /** Произошла ошибка при обработке платежа. */
        data class Error(val error: ErrorMessage) : PaymentResult()

        /**
         * Статус результата платежа.
         */
        data class Status(val status: app.payments.gpay.PaymentResult) : PaymentResult()
        /**
         * Carries only a numeric code, unlike Error, which wraps an ErrorMessage.
         */
        data class PaymentError(val code: Int) : PaymentResult()


        /** Событие начала обработки платежа. */
        data object Request : PaymentResult()
    }

    data class Success(val analyticsLog: ConfirmTransferAnalyticsLog) : SenderAction

    data class Error(val error: ErrorMessage) : SenderAction

    /**
     * The type field says whether the INIT or the CONFIRM step is retried, and isGPay defaults to
     * false when omitted.
     */
    data class Retry(val type: RetryType, val isGPay: Boolean = false) : SenderAction {
        enum class RetryType { INIT, CONFIRM }
    }

    /**
     * As in Retry, isGPay defaults to false.
     */
    data class PreCalcResult(val preCalc: TransferResult, val isGPay: Boolean = false) : SenderAction

    data object ExpiredMessageShown : SenderAction

    data class SavedCardsLoaded(val cards: List<ExternalCard>) : SenderAction

    data class SavedIbanTokensLoaded(val ibanTokens: List<ExternalTokenIban>) : SenderAction

    data class SelectCard(val card: ExternalCard) : SenderAction

    /**
     * saveCard holds the ExternalCardVisibility chosen together with the card details.
     */
    data class ApplySenderCard(
        val card: CardDetails,
        val saveCard: ExternalCardVisibility
    ) : SenderAction

    data class OnUserCredentialsLoaded(val firstName: String, val lastName: String) : SenderAction

    data object ApplySenderSofort : SenderAction

    /**
     * The IBAN comes as a PaymentMethod, and isSaveIbanToken is passed alongside it as a plain
     * flag.
     */
    data class ApplySenderIban(
        val iban: PaymentMethod,
        val isSaveIbanToken: Boolean
    ) : SenderAction

    data object ApplySenderBlik : SenderAction

    data object NewCard : SenderAction

    data object NewIban : SenderAction

    data object Confirm : SenderAction

    sealed class AnalyticsEvent : SenderAction {

        data object View : AnalyticsEvent()

        data object SenderCardViewed: AnalyticsEvent()

        data object SenderGpaySelected : AnalyticsEvent()

        data object SenderSepaViewed : AnalyticsEvent()
    }
}
