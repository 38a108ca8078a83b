package app.screen

/**
 * Declares nothing itself; it only merges eight action interfaces into one type.
 */
interface ScreenActions : FormActions, NavigationActions, ReceiverScreen,
    ConfirmTransferActions, WebBridge, ResidenceAction, TransferActions,
    OptionActions
 {
    // Calculator screen tracking, tagged with the screen's label (app.calculator.TrackingMiddleware).
    fun trackEdit(label: String): io.reactivex.Completable
    fun trackAmountSend(label: String): io.reactivex.Completable
    fun trackPromoCodeEdit(label: String): io.reactivex.Completable
    fun trackRemittanceInfo(label: String): io.reactivex.Completable
    fun trackToCurrencyEdit(label: String): io.reactivex.Completable
    fun trackFromCurrencyEdit(label: String): io.reactivex.Completable
    fun trackSwitchCurrency(label: String): io.reactivex.Completable
    fun trackSourceOfFunds(label: String): io.reactivex.Completable
    fun trackPurposeOfPayment(label: String): io.reactivex.Completable
    fun trackAddMoreDetails(label: String): io.reactivex.Completable
    fun trackPressBack(label: String): io.reactivex.Completable
    fun trackOpenFilterDate(label: String): io.reactivex.Completable
    fun trackStartTransferChooseCard(label: String): io.reactivex.Completable
    fun trackSelectFrom(label: String, currency: String, countryIso2: String): io.reactivex.Completable // calculator source picked (app.calculator.PrecalcMiddleware)
    fun trackSelectTo(label: String, currency: String, countryIso2: String): io.reactivex.Completable
    fun trackOperationDetails(id: String): io.reactivex.Completable // calculator operation item opened (app.calculator.AccountsMiddleware)
    fun trackRegistrationCompleted(): io.reactivex.Completable
    fun openSettings(): io.reactivex.Completable // profile settings opened (app.profile.effects2.AnalyticsEffects)
    // Card-form tracking (app.payment7.ActionEffects).
    fun dismissClicked(): io.reactivex.Completable
    fun idle(): io.reactivex.Completable
    fun retryClicked(): io.reactivex.Completable
    fun saveCardDisabled(): io.reactivex.Completable
    fun saveCardEnabled(): io.reactivex.Completable
    fun cancelClicked(): io.reactivex.Completable
    fun confirmClicked(): io.reactivex.Completable
    fun scanClicked(): io.reactivex.Completable
    fun buttonClicked(): io.reactivex.Completable
    fun cvcFocused(): io.reactivex.Completable
    fun expireFocused(): io.reactivex.Completable
    fun backClicked(): io.reactivex.Completable
    fun closeClicked(): io.reactivex.Completable
    fun resetClicked(): io.reactivex.Completable
    fun submitClicked(): io.reactivex.Completable
    fun panFocused(): io.reactivex.Completable
    fun nameFocused(): io.reactivex.Completable
    // Sender IBAN form tracking (app.cardinput.AnalyticsEpic).
    fun trackConfirmOpened(): io.reactivex.Completable
    fun trackConfirmed(): io.reactivex.Completable
    fun trackConfirmEdited(): io.reactivex.Completable
    fun trackConfirmCancelled(): io.reactivex.Completable
    fun trackConfirmBackPressed(): io.reactivex.Completable
    fun trackConfirmDetailsOpened(): io.reactivex.Completable
    fun trackConfirmClosed(): io.reactivex.Completable
    fun trackFormShown(): io.reactivex.Completable
    fun trackNextClicked(): io.reactivex.Completable
}
