/*
 * Declares twenty-two form actions, every one returning a Completable. Fourteen take only a label;
 * the others take a code, an id, a reason, currency and country strings, or two amounts with a
 * direction.
 */
package app.screen

import app.payment5.PrecalcRequest
import app.payments3.StringAmount
import io.reactivex.Completable

interface FormActions {
    fun applyCode(code: String): Completable
    fun pressNext(label: String): Completable
    fun pressCancel(label: String): Completable
    /**
     * Same parameter list as chooseCurrencyCountry: label, currency, then country.
     */
    fun chooseRecipient(label: String, currency: String, country: String): Completable
    fun chooseCurrencyCountry(label: String, currency: String, country: String): Completable
    /**
     * Only method here without parameters.
     */
    fun confirmPayment(): Completable
    fun pressBack(label: String): Completable
    fun toggleOption(label: String): Completable
    fun inputLabel(label: String): Completable
    fun openPicker(label: String): Completable
    fun inputAmount(label: String): Completable
    fun selectBank(label: String): Completable
    fun tapRecipient(label: String): Completable
    /**
     * label is nullable here, as in failWithReason and openSelection; from and to are StringAmount
     * values.
     */
    fun exchangeDirection(from: StringAmount, to: StringAmount, direction: PrecalcRequest.Direction, label: String?): Completable
    fun enterCode(code: String): Completable
    fun pressRetry(label: String): Completable
    fun deleteEntry(id: String): Completable
    fun pressSkip(label: String): Completable
    fun failWithReason(reason: String, label: String?): Completable
    fun inputFee(label: String): Completable
    fun pressSubmit(label: String): Completable
    /**
     * The only method whose sole parameter is a nullable label.
     */
    fun openSelection(label: String?): Completable
}
