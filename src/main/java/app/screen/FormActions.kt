package app.screen

import app.payment5.PrecalcRequest
import app.payments3.StringAmount
import io.reactivex.Completable

/**
 * Every action returns a Completable; most take a label string as their only argument.
 */
interface FormActions {
    fun valueChanged(label: String): Completable
    fun focusChanged(label: String): Completable
    fun typeChanged(label: String): Completable
    /**
     * countryChanged and currencySelected share one parameter order: label, then currency, then
     * country.
     */
    fun countryChanged(label: String, currency: String, country: String): Completable
    fun currencySelected(label: String, currency: String, country: String): Completable
    fun fieldConfirm(): Completable
    fun confirmAction(id: String): Completable
    fun tapAction(label: String): Completable
    fun infoTap(label: String): Completable
    fun preInputClick(label: String): Completable
    fun amountChange(label: String): Completable
    fun feeChange(label: String): Completable
    fun tagChange(label: String): Completable
    /**
     * Label is nullable here, as in restartFlow and modalCancel; the amounts are StringAmount
     * values with a direction.
     */
    fun rateChange(from: StringAmount, to: StringAmount, direction: PrecalcRequest.Direction, label: String?): Completable
    fun filterChange(label: String): Completable
    fun undoAction(label: String): Completable
    fun closeAction(label: String): Completable
    fun skipAction(label: String): Completable
    fun restartFlow(reason: String, label: String?): Completable
    fun codeInput(code: String): Completable
    fun codeSubmit(code: String): Completable
    fun modalCancel(label: String?): Completable
}
