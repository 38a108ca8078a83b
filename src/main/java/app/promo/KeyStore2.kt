/*
 * Declares the promo-code holder's contract: a sealed set of apply states, methods to push and
 * observe them, and methods to read or clear the stored code.
 */
package app.promo

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Holds the promo code: its stored value and the state of applying it.
 */
interface KeyStore2 {

    sealed class PromoCodeStateValue {
        object Loading : PromoCodeStateValue()
        object Applied : PromoCodeStateValue()
        object ClearPromoCode : PromoCodeStateValue()
        object ResetPromoState : PromoCodeStateValue()
        object Back : PromoCodeStateValue()
        object Dismiss : PromoCodeStateValue()
        /**
         * Error is the only state that carries data, an optional message that may be null.
         */
        data class Error(val message: String?) : PromoCodeStateValue()
        typealias PromoCodeFailed = Error
        typealias SaveError = Error
    }

    fun observeState(): Observable<PromoCodeStateValue>

    fun setState(state: PromoCodeStateValue)

    fun clearPromoCode(): Completable

    /**
     * The stored code comes as a Maybe, so a caller has to handle both the case with a value and
     * the case without one.
     */
    fun getPromoCode(): Maybe<String>
}
