/*
 * Defines the closed set of actions for the transfer calculator screen in the MVI flow. The sealed
 * root implements all of the screen's marker interfaces, so every action fits wherever any of
 * those interfaces is expected. Actions with a payload are data classes that compare by their
 * fields. Actions with no payload are singleton objects. NullaryAction and Analytics group related
 * cases, so a when can match a whole family in one branch.
 */
package app.transfer.calc

import app.mvi.Action
import app.error.ErrorMessage
import messaging.DisplayEvent
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.TransferCountry
import transfer2.TransferData

sealed class ScreenAction : Action, PreCalcPromoCommand, PreCalcMessageEvent, PreCalcViewEvent,
    CalcButtonAction, CalcScreenAction {
    /**
     * Keeps the precalculation result together with the direction it was requested for, so both
     * travel in one action.
     */
    data class OnPreCalc(val state: TransferResult, val direction: PrecalcRequest.Direction) :
        ScreenAction()

    data class OnData(val data: TransferData) : ScreenAction()

    object PlainActionD : ScreenAction()

    /**
     * The amount is raw text as entered, and nothing here parses or validates it.
     */
    data class OnChangeAmountFrom(val amount: String) : ScreenAction()

    /** The transfer failed: effects react to the result in the state. */
    object OnTransferErrorAction : ScreenAction()

    data class OnChangeAmountTo(val amount: String) : ScreenAction()

    object LoadPrecalc : ScreenAction()

    /**
     * Uses the same pair shape as TransferData's from and to, with the currency first and the
     * country second.
     */
    data class SelectFrom(val pair: Pair<Currency2, TransferCountry>) : ScreenAction()

    data class SelectTo(val pair: Pair<Currency2, TransferCountry>) : ScreenAction()

    data class DataError(val error: ErrorMessage) : ScreenAction()

    /**
     * Every case carries no data, so each one is a single shared instance that matches by
     * identity.
     */
    sealed class NullaryAction : ScreenAction() {
        // Tracked by app.calculator.TrackingMiddleware.
        object Edit : NullaryAction()
        object AmountSend : NullaryAction()
        object PromoCodeEdit : NullaryAction()
        object RemittanceInfo : NullaryAction()
        object ToCurrencyEdit : NullaryAction()
        object FromCurrencyEdit : NullaryAction()
        object SwitchCurrency : NullaryAction()
        object SourceOfFunds : NullaryAction()
        object PurposeOfPayment : NullaryAction()
        object AddMoreDetails : NullaryAction()
        object PressBack : NullaryAction()
        object OpenFilterDate : NullaryAction()
        object PayWithCard : NullaryAction()
        object StartTransferChooseCard : NullaryAction()
        object NullaryActionA : NullaryAction()
        object NullaryActionB : NullaryAction()
        object SenderFocusLost : NullaryAction()
        object SenderCountryRefreshed : NullaryAction()
        object SenderRatesRequested : NullaryAction()
        object SenderFocusGained : NullaryAction()
        object AdvantageClicked : NullaryAction()
        object RatesRefreshed : NullaryAction()
        object AdvantageRequested : NullaryAction()
        object ReceiverFocusLost : NullaryAction()
        object ReceiverCountryRefreshed : NullaryAction()
        object ReceiverFocusGained : NullaryAction()
        object ReceiverRatesRequested : NullaryAction()
        object NullaryActionN : NullaryAction()
    }

    data class SelectCountry2(val direction: PrecalcRequest.Direction) : ScreenAction()

    data class OnNotification(val notification: DisplayEvent) : ScreenAction()

    data class OnEvriFenClicked(val localizedPromoStrings: EvriFenLocalizations) : ScreenAction()

    data class OnMessageClose(val closeType: CalcScope) : ScreenAction()

    /** Actions that only analytics reports: the quote was submitted, the recipients are loading. */
    sealed class Analytics : ScreenAction() {
        object SubmitQuote : Analytics()
        object LoadRecipients : Analytics()
    }

    object PlainActionQ : ScreenAction()
    object PlainActionR : ScreenAction()

    /**
     * Carries a whole list of display events, whereas OnNotification carries only one.
     */
    data class Notification2(val notifications: List<DisplayEvent>) : ScreenAction()
}
