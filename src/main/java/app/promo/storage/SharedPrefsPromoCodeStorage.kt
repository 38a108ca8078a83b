/*
 * Stores at most one promo code in SharedPreferences. save takes the promocode entry from a push
 * message's data and writes it only when it is not blank. get emits the stored code, or completes
 * empty when none is stored or the stored value is blank. clear removes the key.
 */
package app.promo.storage

import android.annotation.SuppressLint
import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Single
import messaging.Message

class SharedPrefsPromoCodeStorage(private val sharedPreferences: SharedPreferences) : PromoCodeStorage {

    companion object {

        private const val PROMO_CODE_KEY = "shared_promo_code"
        private const val EMPTY_PROMO_CODE = ""

    }

    @SuppressLint("ApplySharedPref")
    override fun save(message: Message): Completable = Single.fromCallable { extractPromoCode(message) }
        .flatMapCompletable(::savePromoCodeIfPresent)
        .onErrorComplete()

    @SuppressLint("ApplySharedPref")
    override fun clear(): Completable = Completable.fromAction {
        with(sharedPreferences.edit()) {
            remove(PROMO_CODE_KEY)
            commit()
        }
    }

    /**
     * The Maybe is empty when the key is missing or the stored value is blank. For example, a
     * stored value of three spaces yields no item.
     */
    override fun get(): Maybe<String> = Single.fromCallable { sharedPreferences.getString(
        PROMO_CODE_KEY,
        EMPTY_PROMO_CODE
    ) ?: EMPTY_PROMO_CODE }.filter { it.isNotBlank() }

    private fun extractPromoCode(message: Message): String =
        message.data["promocode"] ?: EMPTY_PROMO_CODE

    private fun savePromoCodeIfPresent(promoCode: String): CompletableSource =
        if (promoCode.isNotBlank()) {
            Completable.fromAction {
                with(sharedPreferences.edit()) {
                    putString(PROMO_CODE_KEY, promoCode)
                    commit()
                }
            }
        } else {
            Completable.complete()
        }

}
