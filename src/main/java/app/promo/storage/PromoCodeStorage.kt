/*
 * The contract for keeping one promo code taken from an incoming push message, with reactive save,
 * clear and read operations.
 */
package app.promo.storage

import io.reactivex.Completable
import io.reactivex.Maybe
import messaging.Message

interface PromoCodeStorage {
    fun save(message: Message): Completable
    fun clear(): Completable
    fun get(): Maybe<String>
}
